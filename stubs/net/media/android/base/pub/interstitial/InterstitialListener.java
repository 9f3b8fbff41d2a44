// Plain stand-in for the ad network's InterstitialListener interface. Nothing calls it here.
package net.media.android.base.pub.interstitial;

import net.media.android.base.pub.error.MNetError;

public interface InterstitialListener {

    void onAdLoaded();

    void onError(MNetError error);

    void onAdClicked();

    void onInterstitialShown();

    void onAdClosed();
}
