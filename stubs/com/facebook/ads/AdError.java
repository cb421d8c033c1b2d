/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here. It
 * shows no ad: the error its listeners are handed.
 */
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1;
    public static final int AD_NOT_LOADED_ERROR_CODE = 2;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
