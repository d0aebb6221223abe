/*
 * Continues the status-update chain once the order object has been saved. If the order's customer
 * email contains "@", it queries the USERS_ custom objects for that address and passes the result
 * to UserLookupCallback, which decides whether to notify the customer. Otherwise it writes the
 * task's status and delivery into MainActivity's lists at orderIndex, posts "DONE" and sets
 * needsRefresh. A backend error posts "INTERNET". The task is reached as parent.parent.task,
 * through SignInCallback and StatusUpdateTask.StatusSessionCallback.
 */
package app.backend;

import android.os.Bundle;
import android.util.Log;

import com.normelor.hotboxmobi.MainActivity;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;

public class EmailLookupCallback implements QBEntityCallback<QBCustomObject> {
    public final SignInCallback parent;

    public EmailLookupCallback( SignInCallback callingParent ) {
        parent = callingParent;
    }

    @Override
    public void onSuccess( final QBCustomObject result, final Bundle context) {
        // check if the customer email linked to the order has @ present
        String orderEmail = parent.parent.task.activity.customerEmail;
        if (orderEmail.contains("@")) {
            // lookup customer by email address
            QBRequestGetBuilder builderLookup = new QBRequestGetBuilder();
            // The EMAIL field must equal the whole address; no partial match is requested.
            builderLookup.eq("EMAIL", parent.parent.task.activity.customerEmail);
            QBCustomObjects.getObjects("USERS_"+MainActivity.appName, builderLookup, new UserLookupCallback(this));
        }
        else {
            // save the status and delivery to activity
            MainActivity.orderStatuses.set(MainActivity.orderIndex, parent.parent.task.status);
            MainActivity.orderDeliveries.set(MainActivity.orderIndex, parent.parent.task.delivery);
            // signal result to handler
            parent.parent.task.postMessage("DONE");
            // signal to refresh orders
            MainActivity.needsRefresh = true;
        }
    }

    @Override
    public void onError(final QBResponseException exception) {
        // errors
        parent.parent.task.postMessage("INTERNET");
        // log error
        Log.e("saving error", exception.getMessage());
    }
}
