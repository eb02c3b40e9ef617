// Stand-in for the Audience Network ad service: it serves no ad, and every load fails as with no network.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    public void loadAd(LoadAdConfig config) {
        LoadAdConfig.load(this, config);
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void show() {
    }

    public void destroy() {
    }
}
