// Plain stand-in for the ad network's error type. It carries nothing.
package net.media.android.base.pub.error;

public class MNetError {
}
