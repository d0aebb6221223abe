package com.google.android.gms.ads.initialization;

/** Plain stand-in for the ads SDK's start-up status. */
public class InitializationStatus {
}
