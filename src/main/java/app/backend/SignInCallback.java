/*
 * After sign-in succeeds, it builds an update for the order's object in the ORDERS_ class for
 * MainActivity.appName, setting STATUS and DELIVERY from the task. It sends that update with
 * EmailLookupCallback as the next step. A sign-in error posts "INTERNET" to the task reached
 * through parent.task.
 */
package app.backend;

import android.os.Bundle;
import android.util.Log;

import com.normelor.hotboxmobi.MainActivity;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestUpdateBuilder;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;
import com.quickblox.users.model.QBUser;

import java.util.HashMap;
import java.util.Map;

public class SignInCallback implements QBEntityCallback<QBUser> {
    public final StatusUpdateTask.StatusSessionCallback parent;

    public SignInCallback( StatusUpdateTask.StatusSessionCallback callingParent ) {
        parent = callingParent;
    }

    @Override
    public void onError(final QBResponseException exception) {
        // errors
        parent.task.postMessage("INTERNET");
        // log error
        Log.e("saving error", exception.getMessage());
    }

    @Override
    public void onSuccess( final QBUser result, final Bundle context) {
        QBCustomObject orderUpdate = new QBCustomObject();
        // The class name is "ORDERS_" plus appName, the same suffix the USERS_ lookup and
        // notification use.
        orderUpdate.setClassName("ORDERS_"+MainActivity.appName);

        Map<String, Object> updateFields = new HashMap<String, Object>();
        // The task's status string is stored as is; no check on its value is made here.
        updateFields.put("STATUS", parent.task.status);
        updateFields.put("DELIVERY", parent.task.delivery);
        orderUpdate.setFields(updateFields);

        // The object ID is taken from orderIds at orderIndex. orderIndex must still point at the
        // order this task's status belongs to, or another order is overwritten.
        orderUpdate.setCustomObjectId(MainActivity.orderIds.get(MainActivity.orderIndex));

        // Only the two fields above are written; the empty QBRequestUpdateBuilder adds no further
        // update operators.
        QBRequestUpdateBuilder builderUpdate = new QBRequestUpdateBuilder();
        QBCustomObjects.updateObject(orderUpdate, builderUpdate, new EmailLookupCallback(this));
    }
}
