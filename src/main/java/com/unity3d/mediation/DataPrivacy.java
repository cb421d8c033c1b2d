package com.unity3d.mediation;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.mediation.mediationadapter.privacy.PrivacyConsent;
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the privacy consents stored in the SDK's "unity_mediation_data+privacy" preferences: one
 * entry per PrivacyType name, holding a PrivacyConsent name. A type with no entry is left out.
 */
public final class DataPrivacy {

    public static Map<PrivacyType, PrivacyConsent> getPrivacyConsents(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("unity_mediation_data+privacy",
                Context.MODE_PRIVATE);
        // EnumMap keeps the consents in PrivacyType declaration order.
        Map<PrivacyType, PrivacyConsent> consents = new EnumMap<>(PrivacyType.class);
        for (PrivacyType type : PrivacyType.values()) {
            String consent = preferences.getString(type.name(), null);
            if (consent != null) {
                // valueOf throws IllegalArgumentException for a stored name that no PrivacyConsent
                // has, and then the whole read fails.
                consents.put(type, PrivacyConsent.valueOf(consent));
            }
        }
        return consents;
    }
}
