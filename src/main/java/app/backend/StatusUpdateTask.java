/*
 * Runs on a worker thread that creates a session, signs in, saves the order's new status and
 * delivery, and may notify the customer. Each step's callback holds the previous one as parent:
 * StatusSessionCallback, SignInCallback, EmailLookupCallback, UserLookupCallback,
 * ObjectUpdateCallback. The later callbacks reach this task by walking that chain. run() prepares
 * a looper and loops until handleMessage quits it; the handler itself is bound to the looper of
 * the constructing thread, since field initialisers run in the constructor.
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
 * Saves a new status and delivery value for the order at MainActivity.orderIndex, then writes a
 * notification to the customer. Each backend callback in the chain ends by posting "DONE" or
 * "INTERNET" back here.
 */
public class StatusUpdateTask implements Runnable {
    public final OrdersActivity activity;
    public final String status;
    public final String delivery;
    /**
     * Used only in the NOTIFICATION text that UserLookupCallback writes; it is not saved on the
     * order.
     */
    public final String deliveryBy;

    // The looper that run() prepares; the handler quits it once the result is in, so run() returns.
    public Looper looper;

    /*
     * Handles messages from the background thread to the UI thread
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            // Quitting first lets Looper.loop() in run() return for either result.
            looper.quit();
            String message = msg.getData().getString("message");
            if (message.equals("DONE")) {
                // Views are only touched while the activity is active; otherwise the result waits
                // in pendingResult as "SAVEDONE" or "SAVEINTERNET".
                if (activity.isActive) {
                    activity.progressDialog.cancel();
                    activity.mapLayout.setVisibility(View.GONE);
                    activity.statusLayout.setVisibility(View.GONE);
                    activity.bottomLayout.setVisibility(View.VISIBLE);
                    activity.detailsShown = false;
                    activity.showSnackbar("Order Status Updated","success");
                }
                else {
                    activity.pendingResult = "SAVEDONE";
                }
            }
            if (message.equals("INTERNET")) {
                if (activity.isActive){
                    activity.progressDialog.cancel();
                    activity.showSnackbar("Order Status Update Failed", "error");
                }
                else {
                    activity.pendingResult = "SAVEINTERNET";
                }
            }

        }
    };

    public StatusUpdateTask( OrdersActivity callingActivity, String statusUpdate, String deliveryUpdate, String deliveryByUpdate ) {
        activity = callingActivity;
        status = statusUpdate;
        delivery = deliveryUpdate;
        deliveryBy = deliveryByUpdate;
    }

    public final void postMessage( String message ) {
        // An empty message is dropped; any other is sent under the "message" key that
        // handleMessage reads.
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
            // Initialised before createSession so the session request carries the app credentials
            // and account key; any exception here is reported as "INTERNET".
            QBSettings.getInstance().init(activity.getApplicationContext(), "YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");
            QBSettings.getInstance().setAccountKey("YOUR_ACCOUNT_KEY");

            QBAuth.createSession(new StatusSessionCallback());
        }
        catch (Throwable t) {
            // inet failure
            postMessage("INTERNET");
        }
        // Blocks until handleMessage quits the looper, which happens on the first posted result.
        Looper.loop();
    }

    public class StatusSessionCallback implements QBEntityCallback<QBSession> {
        /**
         * Lets SignInCallback and the callbacks after it reach postMessage, status and delivery
         * through their parent fields.
         */
        public final StatusUpdateTask task = StatusUpdateTask.this;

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
            QBUsers.signIn(user, new SignInCallback(this));
        }
    }
}
