// Stand-in for an ad service SDK: a plain local replacement written from this app's calls; shows no real ads.
package com.facebook.ads;

/** Any ad the stand-in SDK hands to its listeners. */
public interface Ad {
}
