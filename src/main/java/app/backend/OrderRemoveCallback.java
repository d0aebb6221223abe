package app.backend;

import android.os.Bundle;
import android.util.Log;

import com.normelor.hotboxmobi.MainActivity;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.customobjects.model.QBCustomObject;

/**
 * Final link of the close chain. Two parent steps lead back to OrderCloseTask.
 */
public class OrderRemoveCallback implements QBEntityCallback<QBCustomObject> {
    public final OrderStatusUpdateCallback parent;

    public OrderRemoveCallback( OrderStatusUpdateCallback callingParent ) {
        parent = callingParent;
    }

    @Override
    public void onSuccess( final QBCustomObject result, final Bundle context) {
        final QBCustomObject order = result;
        // remove the closed order from the lists
        MainActivity.orderIds.remove(MainActivity.errorCount);
        MainActivity.orderNames.remove(MainActivity.errorCount);
        MainActivity.orderLocations.remove(MainActivity.errorCount);
        MainActivity.orderContacts.remove(MainActivity.errorCount);
        MainActivity.orderEmails.remove(MainActivity.errorCount);
        MainActivity.orderItems.remove(MainActivity.errorCount);
        MainActivity.orderDescriptions.remove(MainActivity.errorCount);
        MainActivity.orderPrices.remove(MainActivity.errorCount);
        MainActivity.orderQuantities.remove(MainActivity.errorCount);
        MainActivity.orderPayments.remove(MainActivity.errorCount);
        MainActivity.orderTotals.remove(MainActivity.errorCount);
        MainActivity.orderStatuses.remove(MainActivity.errorCount);
        MainActivity.orderTransactions.remove(MainActivity.errorCount);
        MainActivity.orderDeliveries.remove(MainActivity.errorCount);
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
