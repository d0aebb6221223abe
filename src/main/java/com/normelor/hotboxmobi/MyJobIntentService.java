/*
 * Background work that, when the "ONLINE" preference is set, loads the saved account's inbox and
 * store orders through MainActivity.loadAccount into static lists. It posts a notification when
 * pending messages or received orders outnumber the counts saved last time. onHandleWork fills the
 * service's fields and the lists before calling checkAndNotify, which reads them. Lists are
 * persisted to default SharedPreferences as a size entry plus one entry per index, and the counts
 * under "unreadinbox" and "unreadorders".
 */
package com.normelor.hotboxmobi;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyJobIntentService extends JobIntentService {
  public NotificationManager notificationManager;
  public Boolean notifyFlag;
  public int lastInboxCount;
  public int lastOrderCount;
  public String accountName, accountLabel;
  /**
   * Shared static lists, filled by position from loadAccount's result in onHandleWork and read by
   * checkAndNotify.
   */
  public static LinkedList<String> inboxDate, inboxName, inboxJazz, inboxTime,
          inboxStatus, inboxEmail, inboxTitle, inboxPhone, orderID, orderName,
          orderLoc, orderCont, orderEmail, orderItems, orderDesc, orderPrices,
          orderQuan, orderPay, orderTotal, orderStatus, orderTrans, orderDel;
  public Context context;
  public SharedPreferences prefs;


  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * The enqueued work: while signed in, fetches the account's inbox and orders into the static
   * lists and notifies of what rose since the counts checkAndNotify saved last.
   */
  @Override
  protected void onHandleWork(Intent intent) {
    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // The flag defaults to false, so no fetch happens until it has been set.
    if (!prefs.getBoolean("ONLINE", false)) return;
    context = this;
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    accountName = prefs.getString("APPNAME", "n/a");
    // Counts default to 0, so on a first run any pending message or received order triggers a
    // notification.
    lastInboxCount = prefs.getInt("unreadinbox", 0);
    lastOrderCount = prefs.getInt("unreadorders", 0);
    List<LinkedList<String>> lists = MainActivity.loadAccount(this, accountName, prefs.getString("INBOX_ID", "n/a"));
    // A null result stops the work with the lists and saved counts untouched.
    if (lists == null) return;
    // Positions 0 to 7 are inbox fields and 8 to 21 are order fields; this order must match what
    // loadAccount returns.
    inboxDate = lists.get(0); inboxName = lists.get(1); inboxJazz = lists.get(2); inboxTime = lists.get(3);
    inboxStatus = lists.get(4); inboxEmail = lists.get(5); inboxTitle = lists.get(6); inboxPhone = lists.get(7);
    orderID = lists.get(8); orderName = lists.get(9); orderLoc = lists.get(10); orderCont = lists.get(11);
    orderEmail = lists.get(12); orderItems = lists.get(13); orderDesc = lists.get(14); orderPrices = lists.get(15);
    orderQuan = lists.get(16); orderPay = lists.get(17); orderTotal = lists.get(18); orderStatus = lists.get(19);
    orderTrans = lists.get(20); orderDel = lists.get(21);
    checkAndNotify(this);
  }

  /**
   * Stores the list as key_size plus one key_i per element, e.g. two dates under "inboxdate" give
   * inboxdate_size=2, inboxdate_0 and inboxdate_1. commit writes synchronously and returns whether
   * it succeeded.
   */
  public boolean saveList(LinkedList<String> list, String key) {

    // Convert the List to an Array, in order to save
    String[] values = list.toArray(new String[list.size()]);

    // Save an array
    SharedPreferences.Editor editor = prefs.edit();

    // save the size of the array
    editor.putInt(key + "_size", values.length);

    // save every element in the list
    for (int i = 0; i < values.length; i++) {
      editor.putString(key + "_" + i, values[i]);
    }

    // write the changes
    return editor.commit();

  }

  /**
   * Needs onHandleWork to have filled the static lists and the last counts first. It counts
   * "pending" messages and "Received" orders and acts only on a rise.
   */
  public static void checkAndNotify(final MyJobIntentService service) {
    Boolean inboxFlag = false;
    Boolean orderFlag = false;
    int newInboxCount = Collections.frequency(MyJobIntentService.inboxStatus, "pending");
    int newOrderCount = Collections.frequency(MyJobIntentService.orderStatus, "Received");
    // Lists and count are saved only when the count rises. With 3 saved, a drop to 2 saves
    // nothing, and a later return to 3 is not greater than 3, so it does not notify.
    if (newInboxCount > service.lastInboxCount)
    {
      inboxFlag = true;
      service.saveList(MyJobIntentService.inboxDate, "inboxdate");
      service.saveList(MyJobIntentService.inboxName, "inboxname");
      service.saveList(MyJobIntentService.inboxJazz, "inboxjazz");
      service.saveList(MyJobIntentService.inboxTime, "inboxtime");
      service.saveList(MyJobIntentService.inboxStatus, "inboxstatus");
      service.saveList(MyJobIntentService.inboxEmail, "inboxemail");
      service.saveList(MyJobIntentService.inboxTitle, "inboxtitle");
      service.saveList(MyJobIntentService.inboxPhone, "inboxphone");
      service.prefs.edit().putInt("unreadinbox", newInboxCount).commit();
    }
    if (newOrderCount > service.lastOrderCount)
    {
      orderFlag = true;
      service.saveList(MyJobIntentService.orderID, "orderID");
      service.saveList(MyJobIntentService.orderName, "orderName");
      service.saveList(MyJobIntentService.orderLoc, "orderLoc");
      service.saveList(MyJobIntentService.orderCont, "orderCont");
      service.saveList(MyJobIntentService.orderEmail, "orderEmail");
      service.saveList(MyJobIntentService.orderItems, "orderItems");
      service.saveList(MyJobIntentService.orderDesc, "orderDesc");
      service.saveList(MyJobIntentService.orderPrices, "orderPrices");
      service.saveList(MyJobIntentService.orderQuan, "orderQuan");
      service.saveList(MyJobIntentService.orderPay, "orderPay");
      service.saveList(MyJobIntentService.orderTotal, "orderTotal");
      service.saveList(MyJobIntentService.orderStatus, "orderStatus");
      service.saveList(MyJobIntentService.orderTrans, "orderTrans");
      service.saveList(MyJobIntentService.orderDel, "orderDel");
      service.prefs.edit().putInt("unreadorders", newOrderCount).commit();
    }
    // When both counts rise, one combined notification is posted; otherwise at most one flag is
    // set, so one notification is posted whenever anything rose. E.g. 4 pending messages against 1
    // saved, with no new orders, gives "4 New Message(s)".
    if (inboxFlag && orderFlag)
      service.showNotification("Account: " + service.accountName.toLowerCase(), newOrderCount + " New Store Order(s) & " + newInboxCount
              + " New Message(s)");
    else {
      if (inboxFlag)
        service.showNotification("Account: " + service.accountName.toLowerCase(), newInboxCount + " New Message(s)");
      if (orderFlag)
        service.showNotification("Account: " + service.accountName.toLowerCase(), newOrderCount + " New Store Order(s)");
    }
  }

  /**
   * The fixed id 12 makes each post replace the previous notification; tapping it opens
   * MainActivity in a fresh task, and auto-cancel removes it.
   */
  public void showNotification(String title, String message) {
    PendingIntent pendingIntent;
    Intent intent = new Intent(context, MainActivity.class);
    // Set the Activity to start in a new, empty task
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    // The channel is created before posting because on Android O and later a notification on a
    // channel that does not exist is not shown.
    createChannel(notificationManager);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Hotbox");
    builder.setContentTitle(title);
    builder.setContentText(message);
    builder.mContentIntent = pendingIntent;
    builder.setAutoCancel(true);
    builder.mPriority = NotificationCompat.PRIORITY_DEFAULT;
    // Lollipop and later get the fire drawable; older versions get the launcher icon.
    builder.mNotification.icon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.fire : R.drawable.ic_launcher;
    notificationManager.notify(12, builder.build());
  }

  /**
   * Does nothing below Android O; the channel id "Hotbox" matches the id that the builder in
   * showNotification uses.
   */
  public final void createChannel(NotificationManager notificationManager) {
    String name = "HotboxChannel";
    String description = "Account Inbox Notification Channel";
    int importance = NotificationManager.IMPORTANCE_DEFAULT;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel notificationChannel = new NotificationChannel("Hotbox", name, importance);
      notificationChannel.setDescription(description);
      notificationManager.createNotificationChannel(notificationChannel);
    }
  }

}
