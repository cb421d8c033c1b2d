/*
 * The two consent answers a user can give for a privacy type.
 */
package com.unity3d.mediation.mediationadapter.privacy;

public enum PrivacyConsent {
    GIVEN, DENIED
}
