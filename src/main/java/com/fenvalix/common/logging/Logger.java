package com.fenvalix.common.logging;

import android.content.Context;
import android.util.Log;

import com.fenvalix.common.logging.filter.Filter;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static logger writing to logcat. After initialize() it also keeps the latest entries in memory
 * for crash reports; before that it logs under the tag "Logger" and keeps nothing.
 */
public class Logger {

    private static String tag = "Logger";
    private static int maxLines = 0;
    private static final ArrayDeque<String> recentLines = new ArrayDeque<String>();
    private static final List<Filter> filters = new CopyOnWriteArrayList<Filter>();
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * May be called again (each entry point calls it); kept entries stay, up to the new maxLines.
     */
    public static synchronized void initialize(Context context, String tag, int maxLines) {
        Logger.tag = tag;
        Logger.maxLines = maxLines;
        trim();
    }

    public static void addFilter(Filter filter) {
        filters.add(filter);
    }

    public static void logDebug(String message) {
        log(Log.DEBUG, message, null);
    }

    public static void logInfo(String message) {
        log(Log.INFO, message, null);
    }

    public static void logWarning(String message, Throwable throwable) {
        log(Log.WARN, message, throwable);
    }

    public static void logSevere(String message) {
        log(Log.ERROR, message, null);
    }

    public static void logSevere(Throwable throwable) {
        log(Log.ERROR, null, throwable);
    }

    public static void logSevere(String message, Throwable throwable) {
        log(Log.ERROR, message, throwable);
    }

    /**
     * The kept entries, oldest first, one per line (a stack trace continues its entry).
     */
    public static synchronized String getRecentLines() {
        StringBuilder sb = new StringBuilder();
        for (String line : recentLines) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    private static void log(int level, String message, Throwable throwable) {
        for (Filter filter : filters) {
            if (!filter.allows(level, message)) return;
        }
        String text = throwable == null ? message
                : message == null ? Log.getStackTraceString(throwable)
                : message + '\n' + Log.getStackTraceString(throwable);
        synchronized (Logger.class) {
            Log.println(level, tag, text == null ? "null" : text);
            if (maxLines > 0) {
                recentLines.addLast(timeFormat.format(new Date()) + " " + "VDIWE".charAt(level - Log.VERBOSE) + " " + text);
                trim();
            }
        }
    }

    private static void trim() {
        while (recentLines.size() > maxLines) {
            recentLines.removeFirst();
        }
    }

    /**
     * Describes a log kept by another component in a buffer file of the app's files dir; a crash
     * report attaches that file when it exists.
     */
    public static class LogConfig {
        public final String name;
        public final String bufferFileName;
        public final boolean logToLogcat;
        public final int maxLines;
        public final int minLogLevel;
        public final int flushIntervalMillis;
        public final int maxBufferFiles;

        public LogConfig(String name, String bufferFileName, boolean logToLogcat, int maxLines, int minLogLevel,
                         int flushIntervalMillis, int maxBufferFiles) {
            this.name = name;
            this.bufferFileName = bufferFileName;
            this.logToLogcat = logToLogcat;
            this.maxLines = maxLines;
            this.minLogLevel = minLogLevel;
            this.flushIntervalMillis = flushIntervalMillis;
            this.maxBufferFiles = maxBufferFiles;
        }
    }
}
