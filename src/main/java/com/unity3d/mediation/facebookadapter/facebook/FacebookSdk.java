package com.unity3d.mediation.facebookadapter.facebook;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.unity3d.mediation.mediationadapter.AdapterConfig;
import com.unity3d.mediation.mediationadapter.privacy.PrivacyConsent;
import com.unity3d.mediation.mediationadapter.privacy.PrivacyType;

/**
 * The Audience Network SDK as the adapter uses it. Its setting is limited data use, which
 * configure turns on when the adapter config says the user refused CCPA consent.
 */
public class FacebookSdk {
    /**
     * volatile, so a value set by configure is seen by getSettings on another thread.
     */
    private volatile boolean limitedDataUse;

    public void configure(Context context, AdapterConfig adapterConfig) {
        // A missing CCPA entry, or any consent other than DENIED, leaves limited data use off.
        limitedDataUse = adapterConfig.getPrivacyConsents().get(PrivacyType.CCPA) == PrivacyConsent.DENIED;
    }

    public boolean isInitialized(Context context) {
        return AudienceNetworkAds.isInitialized(context);
    }

    public void initialize(Context context, AudienceNetworkAds.InitListener initListener, boolean limitedDataUse) {
        // limitedDataUse comes from the caller, not from the field that configure sets.
        AudienceNetworkAds.initialize(context, initListener, limitedDataUse);
    }

    public boolean getSettings() {
        return limitedDataUse;
    }
}
