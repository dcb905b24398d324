// Stand-in for an ad service SDK: a plain local replacement written from this app's calls; shows no real ads.
package com.facebook.ads;

/** An ad load failure as passed to listeners' onError; the stand-in never fails, so never makes one. */
public class AdError {
}
