/*
 * Removes one message from the inbox on the backend and then locally. onSuccess copies each of the
 * eight inbox lists, drops the entry at messageIndex from every copy, and writes all of them in
 * one update. The shared lists are shortened only after the backend accepts the update. This keeps
 * the parallel lists aligned with each other and with the server.
 */
package app.backend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.normelor.hotboxmobi.MainActivity;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestUpdateBuilder;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * After the sign-in of MessageActivity.deleteMessage(), writes the inbox without the message at
 * MainActivity.messageIndex, then drops it from MainActivity's inbox lists. "DONE" or "INTERNET" goes
 * to deleteMessage's handler.
 */
public class DeleteUpdateCallback implements QBEntityCallback<QBUser> {
    /**
     * Every result is posted here, with the text under the key "message".
     */
    public final Handler handler;

    public DeleteUpdateCallback( Handler resultHandler ) {
        handler = resultHandler;
    }

    /**
     * Unlike the tasks' postMessage, this one has no filter: every text is sent.
     */
    public final void postMessage( String message ) {
        final Message msg = handler.obtainMessage();
        final Bundle bundle = new Bundle();
        bundle.putString("message", message);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void onError(final QBResponseException exception) {
        postMessage("INTERNET");
        Log.e("saving error", exception.getMessage());
    }

    @Override
    public void onSuccess( final QBUser result, final Bundle context) {
        // The first INBOX_FIELDS.length (8) lists of accountLists() are the inbox lists in field
        // order. The subList is a view of the live static lists, not a copy.
        final List<LinkedList<String>> inboxLists = MainActivity.accountLists().subList(0, MainActivity.INBOX_FIELDS.length);
        Map<String, Object> updateFields = new HashMap<String, Object>();
        for (int f = 0; f < inboxLists.size(); f++) {
            ArrayList<String> shortened = new ArrayList<String>(inboxLists.get(f));
            // messageIndex is an int, so this removes by position. For example, index 1 turns NAME
            // [Ann, Bob] into [Ann].
            shortened.remove(MainActivity.messageIndex);
            // Each shortened list is stored under the field name at the same position, so f=4
            // fills "STATUS".
            updateFields.put(MainActivity.INBOX_FIELDS[f], shortened);
        }
        QBCustomObject inboxUpdate = new QBCustomObject();
        inboxUpdate.setClassName("INBOX_"+MainActivity.appName);
        inboxUpdate.setFields(updateFields);
        inboxUpdate.setCustomObjectId(MainActivity.inboxId);
        QBCustomObjects.updateObject(inboxUpdate, new QBRequestUpdateBuilder(), new QBEntityCallback<QBCustomObject>() {
            @Override
            public void onSuccess(final QBCustomObject inbox, final Bundle context) {
                for (LinkedList<String> list : inboxLists) {
                    // Removes the same position from every shared inbox list, so all of them stay
                    // the same length.
                    list.remove(MainActivity.messageIndex);
                }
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
