package com.google.android.gms.ads.initialization;

/** Plain stand-in for the ads SDK's start-up listener. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
