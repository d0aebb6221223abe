/*
 * Handles the email lookup made by EmailLookupCallback. With no matching user, it finishes like
 * the no-email case: status and delivery go into MainActivity's lists at orderIndex, "DONE" is
 * posted and needsRefresh is set. With a match, it writes a NOTIFICATION field on the first
 * matching USERS_ object and leaves the list updates and "DONE" to ObjectUpdateCallback. Errors
 * post "INTERNET"; the task is reached as parent.parent.parent.task.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserLookupCallback implements QBEntityCallback<ArrayList<QBCustomObject>> {
    public final EmailLookupCallback parent;

    public UserLookupCallback( EmailLookupCallback callingParent ) {
        parent = callingParent;
    }

    @Override
    public void onSuccess( final ArrayList<QBCustomObject> users, final Bundle context) {
        // A null or empty result means no user has this email, so no notification is written.
        if ((users == null) || (users.size() == 0)) {
            // save the status and delivery to activity
            MainActivity.orderStatuses.set(MainActivity.orderIndex, parent.parent.parent.task.status);
            MainActivity.orderDeliveries.set(MainActivity.orderIndex, parent.parent.parent.task.delivery);
            // signal result to handler
            parent.parent.parent.task.postMessage("DONE");
            // signal to refresh orders
            MainActivity.needsRefresh = true;
        }
        else {
            // get user ID from matching email address
            final QBCustomObject user = users.get(0);
            // If several users share the address, only the first one returned gets the
            // notification.
            String userID = String.valueOf(user.getCustomObjectId());
            // update user object with messages
            final QBCustomObject userUpdate = new QBCustomObject();
            userUpdate.setClassName("USERS_"+MainActivity.appName);
            // prepare fields to write into object
            Map<String, Object> updateFields = new HashMap<String, Object>();
            // For example, status "Shipped" and deliveryBy "Friday" give "Order Status:
            // Shipped-----Delivery By: Friday".
            updateFields.put("NOTIFICATION", "Order Status: "+parent.parent.parent.task.status+"-----Delivery By: "+parent.parent.parent.task.deliveryBy);
            userUpdate.setFields(updateFields);
            // specify userID to update
            userUpdate.setCustomObjectId(userID);
            // send object update to backend
            final QBRequestUpdateBuilder updateBuilder = new QBRequestUpdateBuilder();
            // Only the NOTIFICATION field is sent, so the user's other fields are not part of this
            // update.
            QBCustomObjects.updateObject(userUpdate, updateBuilder, new ObjectUpdateCallback(this));
        }
    }

    @Override
    public void onError(final QBResponseException exception) {
        // errors
        parent.parent.parent.task.postMessage("INTERNET");
        // log error
        Log.e("saving error", exception.getMessage());
    }
}
