/*
 * Drives MainActivity under Robolectric with inbox and order records seeded through Backend, and
 * checks the two lists it shows, what a tap on a row starts, and how it refreshes on resume. Each
 * test seeds the app "Shop" through openShop with two messages and two orders, then reads the rows
 * back from the lists' adapters by position. The tests also read and set MainActivity's static
 * fields (messageIndex, orderIndex, orderStatuses, needsRefresh), so the state they check belongs
 * to the class and not to one activity instance.
 */
package com.normelor.hotboxmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * The cast throws ClassCastException unless the adapter holds strings, so these tests expect
   * each row to be a ready-made label such as "Bob: Order".
   */
  private static String row(ListView list, int position) {
    return (String) list.getAdapter().getItem(position);
  }

  private ActivityController<MainActivity> openShop() throws InterruptedException {
    // Each message is eight values in a fixed order; the row shown for Bob, "Bob: Order", carries
    // his second value and his seventh, joined by ": ".
    Backend.putInbox("Shop", "inbox4",
            new String[] {"1/12", "Ann", "Is it open?", "10:00", "read", "ann@mail.com", "Hours", "0711"},
            new String[] {"2/12", "Bob", "Need cake", "11:00", "read", "bob@mail.com", "Order", "0722"});
    // Two orders, one "Received" and one "Closed": listsMessagesAndOpenOrders expects a single
    // row, "Tom - Received", so the closed order o2 is left out of the list.
    Backend.putOrder("Shop", "o1", "Tom", "12 Main St", "0700", "tom@mail.com", "[Tea,Cake]", "[Large,Small]",
            "[150,200]", "[2,1]", "Cash", "500", "Received", "t1", "N/a");
    Backend.putOrder("Shop", "o2", "Old", "1 Side Rd", "0701", "old@mail.com", "[Tea]", "[Large]",
            "[150]", "[1]", "Card", "150", "Closed", "t2", "N/a");
    // Returns the controller rather than the activity so that changedListsAreShownAgainOnResume
    // can pause and resume it.
    return Backend.openMain("Shop", "inbox4");
  }

  @Test
  public void listsMessagesAndOpenOrders() throws Exception {
    MainActivity main = openShop().get();
    assertEquals(2, main.messagesList.getAdapter().getCount());
    assertEquals("Bob: Order", row(main.messagesList, 1));
    assertEquals(1, main.ordersList.getAdapter().getCount());
    assertEquals("Tom - Received", row(main.ordersList, 0));
  }

  @Test
  public void tapsOpenTheTappedMessageAndOrder() throws Exception {
    MainActivity main = openShop().get();
    Intent message = Backend.tap(main, main.messagesList, 1);
    // The tap is expected to record the tapped position in the static messageIndex and to start an
    // intent that MessageActivity can be built from.
    assertEquals(1, MainActivity.messageIndex);
    MessageActivity messageActivity = Robolectric.buildActivity(MessageActivity.class, message).setup().get();
    assertEquals("Bob", messageActivity.nameView.getText().toString());
    assertEquals("Order", messageActivity.titleView.getText().toString());

    Intent order = Backend.tap(main, main.ordersList, 0);
    // Position 0 of the orders list is o1, because the closed o2 is not listed.
    assertEquals(0, MainActivity.orderIndex);
    OrdersActivity ordersActivity = Robolectric.buildActivity(OrdersActivity.class, order).setup().get();
    assertEquals("Order Id: o1", ordersActivity.orderIdText.getText().toString());
    assertEquals("Tom", ((TextView) ordersActivity.findViewById(R.id.name)).getText().toString());
  }

  @Test
  public void changedListsAreShownAgainOnResume() throws Exception {
    ActivityController<MainActivity> controller = openShop();
    controller.pause();
    // The status is changed in the static list while the activity is paused, and needsRefresh is
    // set, so the test can see resume rebuild the row as "Tom - Ready" and clear the flag.
    MainActivity.orderStatuses.set(0, "Ready");
    MainActivity.needsRefresh = true;
    controller.resume();
    assertEquals("Tom - Ready", row(controller.get().ordersList, 0));
    assertFalse(MainActivity.needsRefresh);
  }
}
