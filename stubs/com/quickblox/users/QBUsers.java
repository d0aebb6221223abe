package com.quickblox.users;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.model.QBUser;

/** Plain stand-in for QuickBlox's sign-in service: the app's login is accepted, on the calling thread. */
public class QBUsers {
    /**
     * Accepts any password, answering the same user.
     */
    public static void signIn(QBUser user, QBEntityCallback<QBUser> callback) {
        callback.onSuccess(user, new Bundle());
    }
}
