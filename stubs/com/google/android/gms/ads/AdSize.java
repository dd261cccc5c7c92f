// Stand-in for the Google Mobile Ads SDK class of the same name (no ad SDK is served here).
package com.google.android.gms.ads;

/** A banner size in density-independent pixels. */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize INVALID = new AdSize(0, 0);

    public final int width;
    public final int height;
    public boolean adaptive;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
