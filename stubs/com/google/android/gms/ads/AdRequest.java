/*
 * Stand-in for Google Mobile Ads' AdRequest (the ad service is not rebuilt here): an empty request.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code an ad listener gets when no ad is served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
