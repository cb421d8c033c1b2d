package com.unity3d.mediation.tracking;

/**
 * Identifies one tracked request, as every event of it is reported.
 */
public class TrackingInfo {
    /**
     * Set once in the constructor; getId returns this same field.
     */
    public final String id;

    public TrackingInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
