/*
 * The first backend step of closing an order, after sign-in. It sends an update that sets only the
 * STATUS field of the order at MainActivity.orderIndex, and hands the next step the callback
 * created here. Failures are reported through the task that owns the calling CloseSessionCallback.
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

/**
 * After sign-in, writes STATUS "Closed" onto the order object. On success the chain ends in
 * OrderRemoveCallback.
 */
public class OrderStatusUpdateCallback implements QBEntityCallback<QBUser> {
    /**
     * Gives access to the task whose postMessage reports the outcome.
     */
    public final OrderCloseTask.CloseSessionCallback parent;

    public OrderStatusUpdateCallback( OrderCloseTask.CloseSessionCallback callingParent ) {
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
        // Orders live in a per-account class, for example "ORDERS_Cafe".
        orderUpdate.setClassName("ORDERS_"+MainActivity.appName);

        Map<String, Object> updateFields = new HashMap<String, Object>();
        updateFields.put("STATUS", "Closed");
        orderUpdate.setFields(updateFields);
        // orderIds and orderIndex come from MainActivity; orderIndex must be a valid position in
        // orderIds, or get throws.
        orderUpdate.setCustomObjectId(MainActivity.orderIds.get(MainActivity.orderIndex));

        QBRequestUpdateBuilder builderUpdate = new QBRequestUpdateBuilder();
        // OrderRemoveCallback receives this callback, so it can reach parent and, through it, the
        // task.
        QBCustomObjects.updateObject(orderUpdate, builderUpdate, new OrderRemoveCallback(this));
    }
}
