/*
 * Runs on a worker thread to close the order at MainActivity.orderIndex and reports the outcome to
 * the handler, which updates or finishes OrdersActivity. run() prepares a looper on its own
 * thread, starts the session request, and then loops until handleMessage quits that looper. The
 * handler is bound to the looper of the thread that constructs the task, because field
 * initialisers run in the constructor, so the task must be built on a thread that has one. After
 * sign-in, the chain continues in OrderStatusUpdateCallback.
 */
package app.backend;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.normelor.hotboxmobi.OrdersActivity;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

/**
 * Closes the order at MainActivity.orderIndex through a session and sign-in chain like
 * StatusUpdateTask's, reporting "DONE" or "INTERNET" to the handler.
 */
public class OrderCloseTask implements Runnable {
    public final OrdersActivity activity;

    // The looper that run() prepares; the handler quits it once the result is in, so run() returns.
    public Looper looper;

    /*
     * Handles messages from the background thread to the UI thread
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            // Quitting first ends Looper.loop() in run(), whichever of the two results arrived.
            looper.quit();
            String message = msg.getData().getString("message");
            if (message.equals("DONE")) {
                if (activity.isActive) {
                    activity.progressDialog.cancel();
                    activity.mapLayout.setVisibility(View.GONE);
                    activity.statusLayout.setVisibility(View.GONE);
                    activity.bottomLayout.setVisibility(View.VISIBLE);
                    activity.detailsShown = false;
                    // A successful close leaves the screen entirely instead of showing a snackbar.
                    activity.finish();
                }
                else {
                    // With the activity inactive, no views are touched; the outcome is only kept
                    // in pendingResult.
                    activity.pendingResult = "CLOSEDONE";
                }
            }
            if (message.equals("INTERNET")) {
                if (activity.isActive){
                    activity.progressDialog.cancel();
                    activity.showSnackbar("Closing Order Failed", "error");
                }
                else {
                    activity.pendingResult = "CLOSEINTERNET";
                }
            }

        }
    };

    public OrderCloseTask( OrdersActivity callingActivity ) {
        activity = callingActivity;
    }

    public final void postMessage( String message ) {
        // Empty messages are dropped; handleMessage reads the string back from the "message" key.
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
        Looper.prepare();
        looper = Looper.myLooper();
        try {
            // Settings must be set before createSession so the session request carries the app
            // credentials and account key.
            QBSettings.getInstance().init(activity.getApplicationContext(), "YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");
            QBSettings.getInstance().setAccountKey("YOUR_ACCOUNT_KEY");

            QBAuth.createSession(new CloseSessionCallback());
        }
        catch (Throwable t) {
            // inet failure
            postMessage("INTERNET");
        }
        // Blocks until handleMessage quits the looper; an early "INTERNET" from the catch still
        // leads to that quit.
        Looper.loop();
    }

    public class CloseSessionCallback implements QBEntityCallback<QBSession> {
        /**
         * Exposes the outer task so OrderStatusUpdateCallback and later callbacks can call
         * postMessage through their parent fields.
         */
        public final OrderCloseTask task = OrderCloseTask.this;

        @Override
        public void onError(final QBResponseException exception) {
            // errors
            task.postMessage("INTERNET");
            // log error
            Log.e("saving error", exception.getMessage());
        }

        @Override
        public void onSuccess(final QBSession result, final Bundle context) {
            //login
            final QBUser user = new QBUser("YOUR_QB_LOGIN", "YOUR_QB_PASSWORD");
            QBUsers.signIn(user, new OrderStatusUpdateCallback(this));
        }
    }
}
