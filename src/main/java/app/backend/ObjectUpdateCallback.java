/*
 * Last step of the status-update chain when a user matched the order's email. After that user's
 * NOTIFICATION write succeeds, it copies the task's status and delivery into MainActivity's lists
 * at orderIndex, sets needsRefresh and posts "DONE". If the write fails, it posts "INTERNET" and
 * the local lists keep their old values, although the order object was already updated. The
 * four-level parent chain runs through UserLookupCallback, EmailLookupCallback, SignInCallback and
 * StatusSessionCallback.
 */
package app.backend;

import android.os.Bundle;
import android.util.Log;

import com.normelor.hotboxmobi.MainActivity;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.customobjects.model.QBCustomObject;

public class ObjectUpdateCallback implements QBEntityCallback<QBCustomObject> {
    public final UserLookupCallback parent;

    public ObjectUpdateCallback( UserLookupCallback callingParent ) {
        parent = callingParent;
    }

    @Override
    public void onSuccess( final QBCustomObject result, final Bundle context) {
        // save the status and delivery to activity
        MainActivity.orderStatuses.set(MainActivity.orderIndex, parent.parent.parent.parent.task.status);
        MainActivity.orderDeliveries.set(MainActivity.orderIndex, parent.parent.parent.parent.task.delivery);
        // signal to refresh orders
        MainActivity.needsRefresh = true;
        // signal result to handler
        parent.parent.parent.parent.task.postMessage("DONE");
    }

    @Override
    public void onError(final QBResponseException exception) {
        // errors
        parent.parent.parent.parent.task.postMessage("INTERNET");
        // log error
        Log.e("saving error", exception.getMessage());
    }
}
