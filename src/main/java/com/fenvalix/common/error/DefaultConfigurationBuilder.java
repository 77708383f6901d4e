package com.fenvalix.common.error;

import android.content.Context;
import android.os.Handler;

/**
 * The error reporter's configuration, made by its nested Builder.
 */
public class DefaultConfigurationBuilder {

    /** Assertion reports are sent from this handler's thread. */
    final Handler handler;
    final String appName;
    final String[] emails;
    final boolean lockupDetection;
    final IAdditionalDataProvider additionalDataProvider;

    private DefaultConfigurationBuilder(Builder builder) {
        handler = builder.handler;
        appName = builder.appName;
        emails = builder.emails;
        lockupDetection = builder.lockupDetection;
        additionalDataProvider = builder.additionalDataProvider;
    }

    /**
     * The reporter reads its context from the Application given to ErrorReporter.initialize.
     */
    public static class Builder {
        private final Handler handler;
        private final String appName;
        private final String[] emails;
        private boolean lockupDetection;
        private IAdditionalDataProvider additionalDataProvider;

        public Builder(Context context, Handler handler, String appName, String[] emails) {
            this.handler = handler;
            this.appName = appName;
            this.emails = emails;
        }

        public Builder withLockupDatection(boolean lockupDetection) {
            this.lockupDetection = lockupDetection;
            return this;
        }

        public Builder withAdditionalDataProvider(IAdditionalDataProvider additionalDataProvider) {
            this.additionalDataProvider = additionalDataProvider;
            return this;
        }

        public DefaultConfigurationBuilder build() {
            return new DefaultConfigurationBuilder(this);
        }
    }
}
