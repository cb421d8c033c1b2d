/*
 * Privacy settings a PrivacyConsent value can apply to, one per constant.
 */
package com.unity3d.mediation.mediationadapter.privacy;

public enum PrivacyType {
    CCPA, GDPR, PIPLAdPersonalization, PIPLDataTransport
}
