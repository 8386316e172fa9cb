// Stand-in for the mobile ads SDK entry point (com.google.android.gms.ads.MobileAds):
// there is no ad network, so initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
