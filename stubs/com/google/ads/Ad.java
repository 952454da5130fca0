// Stand-in for the ad SDK's Ad type: the viewer only names it in its AdListener methods.
package com.google.ads;

public interface Ad {
}
