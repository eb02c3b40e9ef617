// Stand-in for the Audience Network ad service: it serves no ad, and every load fails as with no network.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    /**
     * Does nothing here; the real call starts the ad SDK.
     */
    public static void initialize(Context context) {
    }
}
