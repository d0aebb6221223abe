package com.normelor.hotboxmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {
  /** Opens the one order of the app, from MainActivity's list; its customer is a user of the app. */
  private OrdersActivity open(String appName, String email) throws Exception {
    Backend.putOrder(appName, "o1", "Tom", "12 Main St", "0700", email, "[Tea,Cake]", "[Large,Small]",
            "[150,200]", "[2,1]", "Cash", "500", "Received", "t1", "N/a");
    // NOTIFICATION starts empty; saveWritesOrderAndNotifiesCustomer expects the save to fill it
    // for this user, found by the matching email.
    Backend.put("USERS_" + appName, "u1", "EMAIL", "tom@mail.com", "NOTIFICATION", "");
    // No inbox is seeded under "none", so only the orders list matters here.
    MainActivity main = Backend.openMain(appName, "none").get();
    Intent intent = Backend.tap(main, main.ordersList, 0);
    return Robolectric.buildActivity(OrdersActivity.class, intent).setup().get();
  }

  private static String snackbar(OrdersActivity activity) {
    TextView text = activity.findViewById(R.id.snackbar_text);
    // The snackbar's text view exists only once a snackbar has been shown, so null means none yet;
    // the tests poll this with idleUntil.
    return text == null ? null : text.getText().toString();
  }

  private static String text(OrdersActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void showsTheOrder() throws Exception {
    OrdersActivity activity = open("View", "tom@mail.com");
    // The charge line joins the total and the payment method; R.id.cont shows the phone value
    // "0700" and R.id.phone the address.
    assertEquals("Charge: 500 Cash", text(activity, R.id.tito2));
    assertEquals("0700", text(activity, R.id.cont));
    assertEquals("12 Main St", text(activity, R.id.phone));
    // The four bracketed lists are paired by position: index 0 gives quantity 2, item Tea, size
    // Large and price 150, which makes "- 2 Tea (Large) at 150/-", and the lines are joined by a
    // newline.
    assertEquals("- 2 Tea (Large) at 150/-\n- 1 Cake (Small) at 200/-", text(activity, R.id.cartitems));
    assertEquals("Received", activity.statusEdit.getText().toString());
    // The map loads a search URL for the address, with its spaces turned into '+'.
    assertEquals("https://www.google.com/maps?q=12+Main+St", shadowOf(activity.mapView).getLastLoadedUrl());
  }

  @Test
  public void panelsOpenAndClose() throws Exception {
    OrdersActivity activity = open("Panels", "tom@mail.com");
    // The map panel takes the place of the bottom panel; the first back press closes the map, and
    // a back press with every panel closed finishes the activity.
    activity.mapButton.performClick();
    assertEquals(View.VISIBLE, activity.mapLayout.getVisibility());
    assertEquals(View.GONE, activity.bottomLayout.getVisibility());
    activity.onBackPressed();
    assertEquals(View.GONE, activity.mapLayout.getVisibility());
    assertEquals(View.VISIBLE, activity.bottomLayout.getVisibility());
    activity.statusButton.performClick();
    assertEquals(View.VISIBLE, activity.statusLayout.getVisibility());
    activity.statusCloseButton.performClick();
    assertEquals(View.GONE, activity.statusLayout.getVisibility());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void saveWritesOrderAndNotifiesCustomer() throws Exception {
    OrdersActivity activity = open("Saves", "tom@mail.com");
    // Delivery and contact are typed apart; the stored DELIVERY joins them with ", ", and the
    // notification joins status and delivery behind their labels with "-----" between them.
    activity.statusEdit.setText("Ready");
    activity.deliveryEdit.setText("Gate 2, Block B");
    activity.contactEdit.setText("0300 111");
    activity.saveButton.performClick();
    Backend.idleUntil(() -> snackbar(activity) != null);
    assertEquals("Order Status Updated", snackbar(activity));
    assertEquals("Ready", Backend.fields("ORDERS_Saves", "o1").get("STATUS"));
    assertEquals("Gate 2, Block B, 0300 111", Backend.fields("ORDERS_Saves", "o1").get("DELIVERY"));
    assertEquals("Order Status: Ready-----Delivery By: Gate 2, Block B, 0300 111", Backend.fields("USERS_Saves", "u1").get("NOTIFICATION"));
    // The static status list is updated too, so MainActivity's row changes without a reload.
    assertEquals("Ready", MainActivity.orderStatuses.get(0));
    Backend.idleUntil(() -> !Backend.running("app.backend.StatusUpdateTask"));

    // Opened again, the order shows the saved fields as they were typed
    OrdersActivity again = Robolectric.buildActivity(OrdersActivity.class).setup().get();
    assertEquals("Gate 2, Block B", again.deliveryEdit.getText().toString());
    assertEquals("0300 111", again.contactEdit.getText().toString());
    again.saveButton.performClick();
    // Nothing changed since the save, so the snackbar is expected straight after the click, with
    // no wait.
    assertEquals("No changes made", snackbar(again));
  }

  @Test
  public void saveWithoutChangesOrForAnUnknownOrder() throws Exception {
    OrdersActivity activity = open("Unchanged", "tom@mail.com");
    activity.saveButton.performClick();
    // An unchanged form is turned down at once: the snackbar is checked with no wait.
    assertEquals("No changes made", snackbar(activity));

    OrdersActivity missing = open("Missing", "tom@mail.com");
    // The static id now names an order that was never stored, so the save is expected to fail with
    // a failure snackbar.
    MainActivity.orderIds.set(0, "gone");
    missing.statusEdit.setText("Ready");
    missing.saveButton.performClick();
    Backend.idleUntil(() -> snackbar(missing) != null);
    assertEquals("Order Status Update Failed", snackbar(missing));
  }

  @Test
  public void closeOrderClosesItAndFinishes() throws Exception {
    OrdersActivity activity = open("Closes", "tom@mail.com");
    activity.closeOrderButton.performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Backend.idleUntil(activity::isFinishing);
    assertEquals("Closed", Backend.fields("ORDERS_Closes", "o1").get("STATUS"));
    assertTrue(MainActivity.orderIds.isEmpty());
    assertEquals(1, MainActivity.orderClosedFlag);
    Backend.idleUntil(() -> !Backend.running("app.backend.OrderCloseTask"));
  }

  @Test
  public void menuCallsOrMailsTheCustomer() throws Exception {
    OrdersActivity activity = open("Menu", "tom@mail.com");
    RoboMenu menu = new RoboMenu(activity);
    activity.onCreateOptionsMenu(menu);
    // calld dials the order's phone value, "0700"; eml starts ACTION_SENDTO for the registered
    // customer.
    activity.onOptionsItemSelected(menu.findItem(R.id.calld));
    assertEquals("tel:0700", shadowOf(activity).getNextStartedActivity().getDataString());
    activity.onOptionsItemSelected(menu.findItem(R.id.eml));
    assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());

    OrdersActivity guest = open("Guest", "walk-in");
    // The item comes from the first activity's menu; with "walk-in" matching no user, the test
    // expects the "Client not registered" toast and no email.
    guest.onOptionsItemSelected(menu.findItem(R.id.eml));
    assertEquals("Client not registered", ShadowToast.getTextOfLatestToast());
  }
}
