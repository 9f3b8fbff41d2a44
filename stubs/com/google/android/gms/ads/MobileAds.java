// Plain stand-in for the ad service's MobileAds. No ad is fetched; initialize only records that it
// was called.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static boolean initialized;

    public static void initialize(Context context, String appId) {
        initialized = true;
    }
}
