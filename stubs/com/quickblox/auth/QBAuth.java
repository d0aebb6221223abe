package com.quickblox.auth;

import android.os.Bundle;

import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;

/** Plain stand-in for QuickBlox's session service: every session is granted, on the calling thread. */
public class QBAuth {
    /**
     * Always succeeds at once, never calling onError.
     */
    public static void createSession(QBEntityCallback<QBSession> callback) {
        callback.onSuccess(new QBSession(), new Bundle());
    }
}
