// Stand-in for the Audience Network ad service: it serves no ad, and every load fails as with no network.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
