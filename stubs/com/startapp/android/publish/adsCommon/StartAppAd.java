// Stand-in for the StartApp ad service: it serves no ad, so there is never one to show.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }
}
