/*
 * Marks one message read from a background thread that has its own looper. run() sets up the
 * backend and starts a chain of three calls: create a session, then sign in, then write the inbox.
 * Each step's callback starts the next step. Every outcome reaches handleMessage as "DONE" or
 * "INTERNET". handleMessage quits that looper, so run() returns, and it clears the activity's
 * threadRunning flag. MainActivity's shared inbox lists and messageIndex are read, and on success
 * changed, from the backend's callback thread.
 */
package app.backend;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.normelor.hotboxmobi.MainActivity;
import com.normelor.hotboxmobi.MessageActivity;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestUpdateBuilder;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Marks the message at MainActivity.messageIndex read: the inbox's STATUS list is written with that
 * entry "read", and MainActivity's list follows. When it ends, a delete asked for meanwhile goes
 * ahead.
 */
public class ChatSessionTask implements Runnable {
    /**
     * The screen that started the task; its threadRunning, finishRequested, progressDialog and
     * deleteMessage() are used once the task ends.
     */
    public final MessageActivity activity;

    // The looper that run() prepares; the handler quits it once the result is in, so run() returns.
    public Looper looper;

    /*
     * Handles messages from the background thread to the UI thread
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            // "DONE" or "INTERNET": either way the task is over
            looper.quit();
            // The message text is never read, so a failed write also lets a pending delete go
            // ahead.
            activity.threadRunning = false;
            if (activity.finishRequested) {
                activity.finishRequested = false;
                // deleteMessage shows its progress dialog anew
                activity.progressDialog.cancel();
                activity.deleteMessage();
            }
        }
    };

    public ChatSessionTask( MessageActivity callingActivity ) {
        activity = callingActivity;
    }

    /**
     * Used by every callback in the chain to hand the outcome to handler.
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
        // The looper must be prepared before looper is read and before Looper.loop() blocks this
        // thread.
        Looper.prepare();
        looper = Looper.myLooper();
        try {
            QBSettings.getInstance().init(activity.getApplicationContext(), "YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");
            QBSettings.getInstance().setAccountKey("YOUR_ACCOUNT_KEY");

            // Errors thrown while the call is being set up are caught below; errors reported by
            // the backend arrive through the callbacks.
            QBAuth.createSession(new ChatSessionCallback());
        }
        catch (Throwable t) {
            // inet failure
            postMessage("INTERNET");
        }
        // Keeps this thread alive until the handler quits the looper after the first result.
        Looper.loop();
    }

    /**
     * Signs in once a session exists, then writes the inbox's STATUS list.
     */
    public class ChatSessionCallback implements QBEntityCallback<QBSession> {
        @Override
        public void onError(final QBResponseException exception) {
            postMessage("INTERNET");
            Log.e("saving error", exception.getMessage());
        }

        @Override
        public void onSuccess(final QBSession result, final Bundle context) {
            final QBUser user = new QBUser("YOUR_QB_LOGIN", "YOUR_QB_PASSWORD");
            QBUsers.signIn(user, new ReadStatusCallback());
        }
    }

    public class ReadStatusCallback implements QBEntityCallback<QBUser> {
        @Override
        public void onError(final QBResponseException exception) {
            postMessage("INTERNET");
            Log.e("saving error", exception.getMessage());
        }

        @Override
        public void onSuccess(final QBUser result, final Bundle context) {
            // The list is copied so that MainActivity.inboxStatuses stays unchanged unless the
            // backend accepts the write. messageIndex must lie within the list, or set throws. For
            // example, ["pending","pending"] with index 1 is sent as ["pending","read"].
            ArrayList<String> statuses = new ArrayList<String>(MainActivity.inboxStatuses);
            statuses.set(MainActivity.messageIndex, "read");
            QBCustomObject inboxUpdate = new QBCustomObject();
            // The inbox class name is per account, for example "INBOX_Cafe" when appName is
            // "Cafe".
            inboxUpdate.setClassName("INBOX_"+MainActivity.appName);
            Map<String, Object> updateFields = new HashMap<String, Object>();
            updateFields.put("STATUS", statuses);
            inboxUpdate.setFields(updateFields);
            // Only STATUS is sent; the inbox's other fields are not in updateFields.
            inboxUpdate.setCustomObjectId(MainActivity.inboxId);
            QBCustomObjects.updateObject(inboxUpdate, new QBRequestUpdateBuilder(), new QBEntityCallback<QBCustomObject>() {
                @Override
                public void onSuccess(final QBCustomObject inbox, final Bundle context) {
                    // The local list is changed only now, after the server copy was written, so
                    // both hold the same statuses.
                    MainActivity.inboxStatuses.set(MainActivity.messageIndex, "read");
                    // MainActivity.onResume sees this flag and redraws its lists.
                    MainActivity.needsRefresh = true;
                    postMessage("DONE");
                }

                @Override
                public void onError(final QBResponseException exception) {
                    postMessage("INTERNET");
                    Log.e("saving error", exception.getMessage());
                }
            });
        }
    }
}
