/*
 * Home screen of the signed-in account. onCreate reads appName and inboxId from preferences, shows
 * whatever the shared static lists hold, and starts a thread that reloads them from the backend.
 * The results replace the lists on the UI thread. The lists are parallel: the same index across
 * the inbox lists is one message, and across the order lists one order. Taps record messageIndex
 * or orderIndex before opening the detail screen. onResume redraws when another screen sets
 * needsRefresh or orderClosedFlag.
 */
package com.normelor.hotboxmobi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Lists the account's messages and open orders. The static lists hold them for the other screens
 * and the backend callbacks, which read and change them at messageIndex (the opened message) and
 * orderIndex (the opened order).
 */
public class MainActivity extends AppCompatActivity {
  // Field names of the inbox object and of an order object, in the order of accountLists()
  public static final String[] INBOX_FIELDS = {"DATE", "NAME", "JAZZ", "TIME", "STATUS", "EMAIL", "TITLE", "PHONE"};
  /**
   * Field f of an order belongs to the list at index 9 + f of accountLists(). Index 8 is orderIds,
   * after the 8 inbox lists, so NAME goes to 9 and DELIVERY to 21.
   */
  public static final String[] ORDER_FIELDS = {"NAME", "LOCATION", "CONTACT", "EMAIL", "ITEMS", "DESCRIPTION",
          "PRICES", "QUANTITIES", "PAYMENT", "TOTAL", "STATUS", "TRANSACTION", "DELIVERY"};
  /**
   * Read from preferences in onCreate as "n/a" when unset; LoginTask sets these fields on the
   * sign-in screen instead.
   */
  public static String appName, inboxId;
  /**
   * An orderClosedFlag of 1 makes onResume redraw and reset it to 0.
   */
  public static int orderIndex, messageIndex, orderClosedFlag;
  public static boolean needsRefresh;
  public static LinkedList<String> inboxDates = new LinkedList<String>(), inboxNames = new LinkedList<String>(),
          inboxJazz = new LinkedList<String>(), inboxTimes = new LinkedList<String>(),
          inboxStatuses = new LinkedList<String>(), inboxEmails = new LinkedList<String>(),
          inboxTitles = new LinkedList<String>(), inboxPhones = new LinkedList<String>(),
          orderIds = new LinkedList<String>(), orderNames = new LinkedList<String>(),
          orderLocations = new LinkedList<String>(), orderContacts = new LinkedList<String>(),
          orderEmails = new LinkedList<String>(), orderItems = new LinkedList<String>(),
          orderDescriptions = new LinkedList<String>(), orderPrices = new LinkedList<String>(),
          orderQuantities = new LinkedList<String>(), orderPayments = new LinkedList<String>(),
          orderTotals = new LinkedList<String>(), orderStatuses = new LinkedList<String>(),
          orderTransactions = new LinkedList<String>(), orderDeliveries = new LinkedList<String>();
  public ListView messagesList, ordersList;

  /** The inbox lists in INBOX_FIELDS order, then orderIds and the order lists in ORDER_FIELDS order. */
  public static List<LinkedList<String>> accountLists() {
    // The order here is the contract used by loadAccount's result and by the subList in
    // DeleteUpdateCallback. The returned list is fixed in size, but its elements are the live
    // static lists.
    return Arrays.asList(inboxDates, inboxNames, inboxJazz, inboxTimes, inboxStatuses, inboxEmails, inboxTitles,
            inboxPhones, orderIds, orderNames, orderLocations, orderContacts, orderEmails, orderItems,
            orderDescriptions, orderPrices, orderQuantities, orderPayments, orderTotals, orderStatuses,
            orderTransactions, orderDeliveries);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mainactivity);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    appName = prefs.getString("APPNAME", "n/a");
    inboxId = prefs.getString("INBOX_ID", "n/a");
    messagesList = findViewById(R.id.messages);
    ordersList = findViewById(R.id.orders);
    messagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are built in list order, so the tapped position is also the index into the static
        // lists.
        messageIndex = position;
        startActivity(new Intent(MainActivity.this, MessageActivity.class));
      }
    });
    ordersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        orderIndex = position;
        startActivity(new Intent(MainActivity.this, OrdersActivity.class));
      }
    });
    // Shows what the static lists already hold, possibly nothing, until the reload finishes.
    showLists();

    // The lists are fetched on a background thread and taken over on this one, where they are shown
    final Handler handler = new Handler(Looper.myLooper());
    // The values are copied now, on the UI thread, so the thread uses the account as it was when
    // the load started.
    final String accountName = appName, accountInbox = inboxId;
    Thread loadThread = new Thread(new Runnable() {
      @Override
      public void run() {
        final List<LinkedList<String>> loaded = loadAccount(getApplicationContext(), accountName, accountInbox);
        // On failure the lists and the screen stay as they were.
        if (loaded == null) return;
        handler.post(new Runnable() {
          @Override
          public void run() {
            List<LinkedList<String>> lists = accountLists();
            for (int i = 0; i < loaded.size(); i++) {
              // Cleared and refilled in place rather than replaced, because other classes work on
              // these same list objects. This runs on the UI thread, through handler.
              lists.get(i).clear();
              lists.get(i).addAll(loaded.get(i));
            }
            showLists();
          }
        });
      }
    });
    loadThread.setPriority(Thread.MAX_PRIORITY);
    loadThread.start();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Set by the other screens' backend callbacks when they changed the lists while this one was away
    if (needsRefresh || orderClosedFlag == 1) {
      // Both markers are reset before redrawing, so one change triggers one redraw.
      needsRefresh = false;
      orderClosedFlag = 0;
      showLists();
    }
  }

  public void showLists() {
    List<String> messages = new ArrayList<String>(), orders = new ArrayList<String>();
    // Relies on inboxNames and inboxTitles having the same length. For example, Ann with title
    // Hours shows as "Ann: Hours".
    for (int i = 0; i < inboxNames.size(); i++) messages.add(inboxNames.get(i) + ": " + inboxTitles.get(i));
    // An order shows as name and status, for example "Tom - Received".
    for (int i = 0; i < orderNames.size(); i++) orders.add(orderNames.get(i) + " - " + orderStatuses.get(i));
    messagesList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages));
    ordersList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, orders));
  }

  /**
   * Fetches the account's inbox (the object of class "INBOX_" + accountName whose id is
   * accountInbox) and its orders that are not "Closed", as accountLists() holds them. The backend
   * answers on the calling thread, so the lists are complete when this returns; null on any error.
   */
  public static List<LinkedList<String>> loadAccount(Context context, final String accountName, final String accountInbox) {
    final List<LinkedList<String>> lists = new ArrayList<LinkedList<String>>();
    // The loop runs 8 + 13 + 1 = 22 times, one list per accountLists() entry, including orderIds.
    for (int i = 0; i <= INBOX_FIELDS.length + ORDER_FIELDS.length; i++) lists.add(new LinkedList<String>());
    // An array so the anonymous callbacks can set it. Only the last step sets it, so any failure
    // or skipped step makes the method return null.
    final boolean[] loaded = {false};
    final QBEntityCallback<ArrayList<QBCustomObject>> ordersCallback = new LoadCallback<ArrayList<QBCustomObject>>() {
      @Override
      public void onSuccess(ArrayList<QBCustomObject> orders, Bundle params) {
        for (QBCustomObject order : orders) {
          // A closed order is skipped in every list, so the order lists stay aligned with
          // orderIds.
          if ("Closed".equals(order.getFields().get("STATUS"))) continue;
          lists.get(INBOX_FIELDS.length).add(order.getCustomObjectId());
          for (int f = 0; f < ORDER_FIELDS.length; f++) {
            // A missing field becomes "null", which keeps every order list the same length.
            lists.get(INBOX_FIELDS.length + 1 + f).add(String.valueOf(order.getFields().get(ORDER_FIELDS[f])));
          }
        }
        loaded[0] = true;
      }
    };
    final QBEntityCallback<ArrayList<QBCustomObject>> inboxCallback = new LoadCallback<ArrayList<QBCustomObject>>() {
      @Override
      public void onSuccess(ArrayList<QBCustomObject> inboxes, Bundle params) {
        for (QBCustomObject inbox : inboxes) {
          for (int f = 0; f < INBOX_FIELDS.length; f++) {
            // Each inbox field holds one column with an entry per message; its values are appended
            // to list f in message order.
            for (Object value : (List<?>) inbox.getFields().get(INBOX_FIELDS[f])) lists.get(f).add(String.valueOf(value));
          }
        }
        // Orders are fetched only after the inbox has been read, so the steps always finish in the
        // same order.
        QBCustomObjects.getObjects("ORDERS_" + accountName, new QBRequestGetBuilder(), ordersCallback);
      }
    };
    final QBEntityCallback<QBUser> signInCallback = new LoadCallback<QBUser>() {
      @Override
      public void onSuccess(QBUser user, Bundle params) {
        QBRequestGetBuilder inboxLookup = new QBRequestGetBuilder();
        // Restricts the query to the one inbox object with this id.
        inboxLookup.eq("_id", accountInbox);
        QBCustomObjects.getObjects("INBOX_" + accountName, inboxLookup, inboxCallback);
      }
    };
    try {
      QBSettings.getInstance().init(context, "YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");
      QBSettings.getInstance().setAccountKey("YOUR_ACCOUNT_KEY");

      QBAuth.createSession(new LoadCallback<QBSession>() {
        @Override
        public void onSuccess(QBSession session, Bundle params) {
          QBUsers.signIn(new QBUser("YOUR_QB_LOGIN", "YOUR_QB_PASSWORD"), signInCallback);
        }
      });
    } catch (Throwable t) {
      // String.valueOf lets a null message be logged as "null"; loaded stays false.
      Log.e("loading error", String.valueOf(t.getMessage()));
    }
    return loaded[0] ? lists : null;
  }

  /** A step of loadAccount: any error ends the load unfinished. */
  public abstract static class LoadCallback<T> implements QBEntityCallback<T> {
    @Override
    public void onError(QBResponseException exception) {
      Log.e("loading error", exception.getMessage());
    }
  }
}
