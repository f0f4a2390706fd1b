/*
 * Both ids are fixed names that this AdBanner ignores.
 */
package com.mivorio.dev554305.app734553.ads;

/**
 * Stand-in for the ad network's unit ids (see AdBanner): names only, for no real ad unit.
 */
public final class AdUnitIds {

    public static final String DEFAULT = "default";
    public static final String Content = "content";

    private AdUnitIds() {
    }
}
