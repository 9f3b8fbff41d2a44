// Plain stand-in for the ad network's AdListener interface. Nothing calls it here.
package net.media.android.base.pub;

import net.media.android.base.pub.error.MNetError;

public interface AdListener {

    void onAdLoaded();

    void onError(MNetError error);

    void onAdClicked();

    void onAdClosed();
}
