/*
 * Final step of closing an order. On success, it deletes the order at MainActivity.orderIndex from
 * all fourteen parallel order lists, sets needsRefresh and orderClosedFlag, and posts "DONE" to
 * the task reached through parent.parent. On error, it posts "INTERNET" and the lists stay as they
 * were.
 */
package app.backend;

import android.os.Bundle;
import android.util.Log;

import com.normelor.hotboxmobi.MainActivity;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.customobjects.model.QBCustomObject;

public class OrderRemoveCallback implements QBEntityCallback<QBCustomObject> {
    public final OrderStatusUpdateCallback parent;

    public OrderRemoveCallback( OrderStatusUpdateCallback callingParent ) {
        parent = callingParent;
    }

    @Override
    public void onSuccess( final QBCustomObject result, final Bundle context) {
        // remove the closed order from the lists
        MainActivity.orderIds.remove(MainActivity.orderIndex);
        MainActivity.orderNames.remove(MainActivity.orderIndex);
        MainActivity.orderLocations.remove(MainActivity.orderIndex);
        MainActivity.orderContacts.remove(MainActivity.orderIndex);
        MainActivity.orderEmails.remove(MainActivity.orderIndex);
        MainActivity.orderItems.remove(MainActivity.orderIndex);
        MainActivity.orderDescriptions.remove(MainActivity.orderIndex);
        MainActivity.orderPrices.remove(MainActivity.orderIndex);
        MainActivity.orderQuantities.remove(MainActivity.orderIndex);
        MainActivity.orderPayments.remove(MainActivity.orderIndex);
        MainActivity.orderTotals.remove(MainActivity.orderIndex);
        MainActivity.orderStatuses.remove(MainActivity.orderIndex);
        MainActivity.orderTransactions.remove(MainActivity.orderIndex);
        MainActivity.orderDeliveries.remove(MainActivity.orderIndex);
        MainActivity.needsRefresh = true;
        // signal orderClosedFlag
        MainActivity.orderClosedFlag = 1;
        // signal result to handler
        parent.parent.task.postMessage("DONE");
    }

    @Override
    public void onError(final QBResponseException exception) {
        // errors
        parent.parent.task.postMessage("INTERNET");
        // log error
        Log.e("saving error", exception.getMessage());
    }
}
