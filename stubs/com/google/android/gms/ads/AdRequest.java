package com.google.android.gms.ads;

/** Plain stand-in for an ad request and its Builder. */
public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
