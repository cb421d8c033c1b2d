/*
 * Codes passed to BidderTokenListener.onFailure when no bidder token is given.
 */
package com.unity3d.mediation.mediationadapter.errors;

public enum AdapterShowError {
    NO_TOKEN
}
