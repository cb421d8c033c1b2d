package com.unity3d.mediation;

import com.unity3d.mediation.ad.LoadNotifier;

/**
 * The caller's ad load, which InitializationLoadCallback runs once initialization is complete.
 */
public interface AdLoader {
    /**
     * The notifier given here is told whether this load succeeded or failed.
     */
    void load(LoadNotifier loadNotifier);
}
