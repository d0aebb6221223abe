/*
 * Checks a typed email and password against the backend from a background thread with its own
 * looper. run() sets up the backend and starts three calls in order: create a session, sign in,
 * then query ACCOUNTS. Each callback starts the next. The single result text is handed to
 * handleMessage on the constructing thread. handleMessage quits the task's looper so run() ends,
 * stores the result on the Trademark screen and, if that screen is showing, lets its onResume act
 * on it.
 */
package app.backend;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.normelor.hotboxmobi.Trademark;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

/**
 * Signs the shop owner in: looks the account up by EMAIL and PASSWORD in ACCOUNTS and reports
 * "DONE" (with the activity's appName and inboxId taken from it), "UNKNOWN" or "INTERNET".
 */
public class LoginTask implements Runnable {
    /**
     * Receives appName, inboxId and result, and is asked whether it isVisible.
     */
    public final Trademark activity;
    public final String email;
    public final String password;

    // The looper that run() prepares; the handler quits it once the result is in, so run() returns.
    public Looper looper;

    /*
     * Handles messages from the background thread to the UI thread
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            looper.quit();
            // Trademark's onResume acts on the result: at once while the screen is visible, else
            // when it comes back.
            activity.result = msg.getData().getString("message");
            if (activity.isVisible) {
                activity.onResume();
            }
        }
    };

    public LoginTask( Trademark callingActivity, String loginEmail, String loginPassword ) {
        activity = callingActivity;
        email = loginEmail;
        password = loginPassword;
    }

    /**
     * All three outcomes ("DONE", "UNKNOWN", "INTERNET") pass through here; only the first one
     * posted ends the task, since the looper then quits.
     */
    public final void postMessage( String message ) {
        // An empty message is dropped and never reaches the handler.
        if (!(message.equals(null)) && !(message.equals(""))) {
            final Message msg = handler.obtainMessage();
            final Bundle bundle = new Bundle();
            bundle.putString("message", message);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
    @Override
    public void run() {
        // Must run before looper is read, so the handler can quit this thread's loop.
        Looper.prepare();
        looper = Looper.myLooper();
        try {
            QBSettings.getInstance().init(activity.getApplicationContext(), "YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");
            QBSettings.getInstance().setAccountKey("YOUR_ACCOUNT_KEY");

            // Failures during setup are caught below; failures reported later arrive in the
            // callbacks' onError.
            QBAuth.createSession(new LoginSessionCallback());
        }
        catch (Throwable t) {
            // inet failure
            postMessage("INTERNET");
        }
        // Blocks until the handler quits the looper after a result.
        Looper.loop();
    }

    /**
     * Signs in once a session exists, then looks the account up.
     */
    public class LoginSessionCallback implements QBEntityCallback<QBSession> {
        @Override
        public void onError(final QBResponseException exception) {
            postMessage("INTERNET");
            Log.e("login error", exception.getMessage());
        }

        @Override
        public void onSuccess(final QBSession result, final Bundle context) {
            final QBUser user = new QBUser("YOUR_QB_LOGIN", "YOUR_QB_PASSWORD");
            QBUsers.signIn(user, new AccountLookupCallback());
        }
    }

    /**
     * After sign-in, finds the account whose EMAIL and PASSWORD are the ones typed.
     */
    public class AccountLookupCallback implements QBEntityCallback<QBUser> {
        @Override
        public void onError(final QBResponseException exception) {
            postMessage("INTERNET");
            Log.e("login error", exception.getMessage());
        }

        @Override
        public void onSuccess(final QBUser result, final Bundle context) {
            QBRequestGetBuilder builderLookup = new QBRequestGetBuilder();
            // Both eq conditions must hold, so an account matches only when email and password are
            // both equal to what was typed.
            builderLookup.eq("EMAIL", email);
            builderLookup.eq("PASSWORD", password);
            QBCustomObjects.getObjects("ACCOUNTS", builderLookup, new QBEntityCallback<ArrayList<QBCustomObject>>() {
                @Override
                public void onSuccess(final ArrayList<QBCustomObject> accounts, final Bundle context) {
                    // No matching object means the credentials are wrong, which is reported apart
                    // from network errors.
                    if (accounts.isEmpty()) {
                        postMessage("UNKNOWN");
                    } else {
                        // Only the first match is used. String.valueOf turns a missing field into
                        // the text "null".
                        activity.appName = String.valueOf(accounts.get(0).getFields().get("APPNAME"));
                        activity.inboxId = String.valueOf(accounts.get(0).getFields().get("INBOX_ID"));
                        // appName and inboxId are set before "DONE" is posted, so the handler and
                        // onResume see them.
                        postMessage("DONE");
                    }
                }

                @Override
                public void onError(final QBResponseException exception) {
                    postMessage("INTERNET");
                    Log.e("login error", exception.getMessage());
                }
            });
        }
    }
}
