// Stand-in for the ad SDK's banner sizes: only the size the viewer asks for.
package com.google.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
