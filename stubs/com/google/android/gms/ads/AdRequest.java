/*
 * Stand-in for Google's mobile ads SDK, which no registry here serves: ad services are not
 * rebuilt. A request that carries nothing, built the way the app builds it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Gives a request that carries nothing; the ads SDK's builder puts whatever was added to
         * it into the request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
