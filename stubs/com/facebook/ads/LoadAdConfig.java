// Stand-in for the Audience Network ad service: it serves no ad, and every load fails as with no network.
package com.facebook.ads;

/** What a load asks for: here only the listener that hears how it went. */
public class LoadAdConfig {
    final AdListener listener;

    LoadAdConfig(AdListener listener) {
        this.listener = listener;
    }

    /** A load tells its listener that no ad could be had. */
    static void load(Ad ad, LoadAdConfig config) {
        if (config.listener != null) {
            // Runs inside loadAd, unlike the real load, which reports later.
            config.listener.onError(ad, new AdError("Network Error"));
        }
    }

    public static class Builder {
        private AdListener listener;

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }
}
