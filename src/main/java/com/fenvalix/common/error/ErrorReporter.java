package com.fenvalix.common.error;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.fenvalix.common.file.InputStreamConverter;
import com.fenvalix.common.logging.Logger;
import com.fenvalix.common.version.ApplicationVersionExtractor;
import com.fenvalix.common.version.ApplicationVersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Map;

/**
 * Sends crash and assertion reports as an e-mail intent to the configured addresses.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {

    private static ErrorReporter instance;

    private final Application application;
    private final DefaultConfigurationBuilder config;
    private final Thread.UncaughtExceptionHandler previousHandler;

    private ErrorReporter(Application application, DefaultConfigurationBuilder config,
                          Thread.UncaughtExceptionHandler previousHandler) {
        this.application = application;
        this.config = config;
        this.previousHandler = previousHandler;
    }

    /**
     * Installs the reporter as the default uncaught-exception handler. Called again, it replaces
     * the earlier reporter and keeps the handler that was there before it.
     */
    public static synchronized void initialize(Application application, DefaultConfigurationBuilder config) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof ErrorReporter) {
            current = ((ErrorReporter) current).previousHandler;
        }
        instance = new ErrorReporter(application, config, current);
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    public static synchronized ErrorReporter getInstance() {
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            send("crash", buildReport("Uncaught exception in thread " + thread.getName(), Log.getStackTraceString(throwable)));
        } catch (Throwable t) {
            Logger.logSevere("Cannot send crash report", t);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Reports a failed assertion without throwing. The stack trace starts framesToSkip frames
     * above this method (1: at its caller).
     */
    public void generateAssertionError(AssertionType type, String message, int framesToSkip) {
        Throwable trace = new Throwable(type + ": " + message);
        StackTraceElement[] frames = trace.getStackTrace();
        trace.setStackTrace(Arrays.copyOfRange(frames, Math.min(framesToSkip, frames.length), frames.length));
        final String report = buildReport("Assertion " + type + ": " + message, Log.getStackTraceString(trace));
        config.handler.post(new Runnable() {
            @Override
            public void run() {
                send("assertion", report);
            }
        });
    }

    private String buildReport(String title, String stackTrace) {
        StringBuilder sb = new StringBuilder(title).append("\n\n");
        ApplicationVersionInfo version = new ApplicationVersionExtractor().getCurrentVersion(application);
        sb.append("Version: ").append(version.getVersionName()).append(" (").append(version.getVersionCode()).append(")\n\n");
        sb.append(stackTrace).append('\n');
        IAdditionalDataProvider provider = config.additionalDataProvider;
        if (provider != null) {
            for (Map.Entry<String, String> entry : provider.getAdditionalData().entrySet()) {
                sb.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        sb.append("\nLog:\n").append(Logger.getRecentLines());
        if (provider != null) {
            for (Logger.LogConfig log : provider.getAdditionalLogs()) {
                File file = application.getFileStreamPath(log.bufferFileName);
                if (!file.exists()) continue;
                try {
                    sb.append("\nLog ").append(log.name).append(":\n")
                            .append(InputStreamConverter.convertStreamToString(new FileInputStream(file)));
                } catch (Exception e) {
                    sb.append(e).append('\n');
                }
            }
        }
        return sb.toString();
    }

    private void send(String kind, String report) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("message/rfc822")
                .putExtra(Intent.EXTRA_EMAIL, config.emails)
                .putExtra(Intent.EXTRA_SUBJECT, config.appName + " " + kind + " report")
                .putExtra(Intent.EXTRA_TEXT, report)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            application.startActivity(intent);
        } catch (Exception e) {
            Logger.logSevere("Cannot send " + kind + " report", e);
        }
    }
}
