// Stand-in for AdMob's AdRequest (stubs/: an ad service is not rebuilt here; nothing is fetched).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
