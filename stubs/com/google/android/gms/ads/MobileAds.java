// Plain stand-in for the ad service's MobileAds. Nothing is initialised and no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
