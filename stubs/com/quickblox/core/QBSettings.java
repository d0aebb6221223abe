package com.quickblox.core;

import android.content.Context;

/** Stand-in for the QuickBlox settings: keeps what init and setAccountKey give. */
public class QBSettings {
    private static final QBSettings instance = new QBSettings();
    public Context context;
    public String applicationId, authorizationKey, authorizationSecret, accountKey;

    public static QBSettings getInstance() {
        return instance;
    }

    public synchronized QBSettings init(Context appContext, String appId, String authKey, String authSecret) {
        context = appContext;
        applicationId = appId;
        authorizationKey = authKey;
        authorizationSecret = authSecret;
        return this;
    }

    public synchronized QBSettings setAccountKey(String key) {
        accountKey = key;
        return this;
    }
}
