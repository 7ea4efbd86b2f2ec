// Stand-in for AdMob's AdSize (stubs/: an ad service is not rebuilt here).
package com.google.android.gms.ads;

/**
 * Carries no width or height, unlike AdMob's AdSize.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
