/*
 * Test helpers shared by the screen and service tests. put and fields write and read objects
 * through QBCustomObjects, and putInbox and putOrder build inbox and order objects in the field
 * order MainActivity uses. openMain, tap and idleUntil drive MainActivity under Robolectric, and
 * running looks for live task threads. Background threads hand results to the main looper, so
 * tests call idleUntil to run the posted work until a condition holds.
 */
package com.normelor.hotboxmobi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helpers: seed and read the backend stand-in, and wait for the main looper. */
final class Backend {
  /**
   * Takes alternating names and values; an odd count throws at fieldsAndValues[i + 1]. For
   * example, ("X", "1", "A", 1) stores field A = 1 on object 1 of class X.
   */
  static void put(String className, String id, Object... fieldsAndValues) {
    Map<String, Object> fields = new HashMap<>();
    for (int i = 0; i < fieldsAndValues.length; i += 2) fields.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
    QBCustomObjects.put(className, id, fields);
  }

  /**
   * found is read right after getObjects returns, so this relies on the answer arriving during
   * that call; the result is null when no object has the id.
   */
  static Map<String, Object> fields(String className, String id) {
    final ArrayList<QBCustomObject> found = new ArrayList<>();
    QBCustomObjects.getObjects(className, new QBRequestGetBuilder().eq("_id", id), new QBEntityCallback<ArrayList<QBCustomObject>>() {
      @Override
      public void onSuccess(ArrayList<QBCustomObject> result, Bundle params) {
        found.addAll(result);
      }

      @Override
      public void onError(QBResponseException exception) {
      }
    });
    return found.isEmpty() ? null : found.get(0).getFields();
  }

  /** An inbox object with one message per row of {date, name, text, time, status, email, title, phone}. */
  static void putInbox(String appName, String id, String[]... messages) {
    // One name slot and one value slot per inbox field: 2 × 8 = 16 entries.
    Object[] fields = new Object[2 * MainActivity.INBOX_FIELDS.length];
    for (int f = 0; f < MainActivity.INBOX_FIELDS.length; f++) {
      ArrayList<String> column = new ArrayList<>();
      // Column f takes entry f of every message row. Each row must have 8 entries. Two rows give a
      // DATE column of ["1/12", "2/12"].
      for (String[] message : messages) column.add(message[f]);
      fields[2 * f] = MainActivity.INBOX_FIELDS[f];
      fields[2 * f + 1] = column;
    }
    put("INBOX_" + appName, id, fields);
  }

  /** An order object with the given values in ORDER_FIELDS order. */
  static void putOrder(String appName, String id, String... values) {
    // Fewer values than ORDER_FIELDS leave the later fields unset; more values throw at
    // ORDER_FIELDS[f].
    Object[] fields = new Object[2 * values.length];
    for (int f = 0; f < values.length; f++) {
      fields[2 * f] = MainActivity.ORDER_FIELDS[f];
      fields[2 * f + 1] = values[f];
    }
    put("ORDERS_" + appName, id, fields);
  }

  static ArrayList<String> list(String... values) {
    return new ArrayList<>(Arrays.asList(values));
  }

  /** MainActivity for the signed-in account, once its lists are loaded from the backend. */
  static ActivityController<MainActivity> openMain(String appName, String inboxId) throws InterruptedException {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("APPNAME", appName).putString("INBOX_ID", inboxId).commit();
    // Cleared first, so idleUntil cannot succeed on lists left over from an earlier test.
    for (List<String> list : MainActivity.accountLists()) list.clear();
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    // Met once the load thread's results have been copied in. An account with no messages and no
    // open orders would time out here.
    idleUntil(() -> !MainActivity.inboxNames.isEmpty() || !MainActivity.orderIds.isEmpty());
    return main;
  }

  /** Taps a row of one of MainActivity's lists and returns the intent it starts. */
  static Intent tap(MainActivity main, ListView list, int position) {
    // The id passed to the listener is the position; the row view comes from the adapter, as a
    // real tap would supply it.
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    return shadowOf(main).getNextStartedActivity();
  }

  /** Whether a live thread is still in the run() of the named class or of one of its inner classes. */
  static boolean running(String className) {
    for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
      for (StackTraceElement frame : stack) {
        // The prefix match also counts inner classes such as "LoginTask$1".
        if (frame.getClassName().startsWith(className) && frame.getMethodName().equals("run")) return true;
      }
    }
    return false;
  }

  /** Runs the main looper until done holds, for at most five seconds. */
  static void idleUntil(BooleanSupplier done) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 5000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < deadline);
      // Runs the main looper's posted work, such as MainActivity's handler.post; the sleep gives
      // background threads time to post more.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }
}
