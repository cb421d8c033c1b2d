/*
 * Holds an adapter's string settings and its privacy consent for each privacy type, both as maps
 * supplied by the caller.
 */
package com.unity3d.mediation.mediationadapter;

import com.unity3d.mediation.mediationadapter.privacy.PrivacyConsent;
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType;

import java.util.Map;

public class AdapterConfig {
    public final Map<String, String> values;
    public final Map<PrivacyType, PrivacyConsent> privacyConsents;

    /**
     * The maps are stored as the caller's references, so later changes the caller makes to them
     * show through this object.
     */
    public AdapterConfig(Map<String, String> values, Map<PrivacyType, PrivacyConsent> privacyConsents) {
        this.values = values;
        this.privacyConsents = privacyConsents;
    }

    /**
     * Returns null when the key is absent, and throws NullPointerException if the values map was
     * given as null.
     */
    public String getValue(String key) {
        return values.get(key);
    }

    public Map<PrivacyType, PrivacyConsent> getPrivacyConsents() {
        return privacyConsents;
    }
}
