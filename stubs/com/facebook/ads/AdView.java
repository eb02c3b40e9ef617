// Stand-in for the Audience Network ad service: it serves no ad, and every load fails as with no network.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** An empty banner: with no ad in it, it wraps to nothing and takes none of the screen. */
public class AdView extends LinearLayout implements Ad {
    /**
     * Placement and size are ignored here, unlike the real banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    public void loadAd(LoadAdConfig config) {
        LoadAdConfig.load(this, config);
    }

    public void destroy() {
    }
}
