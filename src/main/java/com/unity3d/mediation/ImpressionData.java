package com.unity3d.mediation;

/**
 * One impression of an ad: its id and its time in milliseconds.
 */
public class ImpressionData {
    public final String impressionId;
    /**
     * timestamp holds milliseconds as a string, not a number.
     */
    public final String timestamp;

    public ImpressionData(Builder builder) {
        this.impressionId = builder.impressionId;
        this.timestamp = builder.timestamp;
    }

    public static class Builder {
        /**
         * The fields are public and unchecked, and build passes them on as they are, nulls
         * included.
         */
        public String impressionId;
        public String timestamp;

        public ImpressionData build() {
            return new ImpressionData(this);
        }
    }
}
