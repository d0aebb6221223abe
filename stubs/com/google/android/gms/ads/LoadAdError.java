package com.google.android.gms.ads;

/** Plain stand-in for an ad load error. */
public class LoadAdError {
}
