// Stand-in for Google Mobile Ads (no ad service here): the listener Detail extends.
package com.google.android.gms.ads;

/**
 * Only two callbacks; the real AdListener has more.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
