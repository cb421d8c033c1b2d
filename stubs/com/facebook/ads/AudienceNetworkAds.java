/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here. It
 * shows no ad: initialization succeeds at once with a context and
 * fails without one.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static volatile boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult initResult);
    }

    public static final class InitResult {
        private final boolean success;
        private final String message;

        InitResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context, InitListener initListener, boolean limitedDataUse) {
        if (context == null) {
            initListener.onInitialized(new InitResult(false, "No context to initialize with"));
            return;
        }
        initialized = true;
        initListener.onInitialized(new InitResult(true,
                limitedDataUse ? "Initialized with limited data use" : "Initialized"));
    }
}
