/*
 * Checks MessageActivity as opened from a tap on MainActivity's message list: a pending message
 * being marked read, deleting with and without an error, a delete asked for while the read is
 * still running, and the email and call buttons. Each test uses its own app name, so the records
 * it reads back through Backend.fields, under "INBOX_" plus that name, do not mix with other
 * tests. The work runs off the main thread, so tests wait with Backend.idleUntil on threadRunning
 * or isFinishing, and several end by waiting until Backend.running no longer reports the named
 * task, so the test does not finish while that work is still going.
 */
package com.normelor.hotboxmobi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import com.quickblox.customobjects.QBCustomObjects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
  /** The intent that MainActivity's list starts for message 1 of a two-message inbox. */
  private Intent tapSecond(String appName, String secondStatus) throws Exception {
    // secondStatus is the fifth value of Bob's row: openingPendingMessageMarksItRead and
    // deleteAskedWhileMarkingReadGoesAheadAfter pass "pending" and expect "read" to be stored
    // later, while the other tests pass "read".
    Backend.putInbox(appName, "box",
            new String[] {"1/12", "Ann", "Is it open?", "10:00", "read", "ann@mail.com", "Hours", "0711"},
            new String[] {"2/12", "Bob", "Need cake", "11:00", secondStatus, "bob@mail.com", "Order", "0722"});
    MainActivity main = Backend.openMain(appName, "box").get();
    // Position 1 is Bob, so each test opens the second message and works on index 1 of
    // MainActivity's parallel static lists.
    return Backend.tap(main, main.messagesList, 1);
  }

  private MessageActivity open(String appName, String secondStatus) throws Exception {
    // setup() takes the activity through create, start, postCreate, resume and visible, so the
    // activity's opening work has already started when this returns.
    return Robolectric.buildActivity(MessageActivity.class, tapSecond(appName, secondStatus)).setup().get();
  }

  @Test
  public void openingPendingMessageMarksItRead() throws Exception {
    MessageActivity activity = open("Reads", "pending");
    // STATUS is read only once threadRunning is false; the stored list is then expected to be
    // "read" for both rows.
    Backend.idleUntil(() -> !activity.threadRunning);
    assertEquals(Backend.list("read", "read"), Backend.fields("INBOX_Reads", "box").get("STATUS"));
    // The static list and needsRefresh are updated as well, which is what lets MainActivity show
    // the new status on its next resume.
    assertEquals("read", MainActivity.inboxStatuses.get(1));
    assertTrue(MainActivity.needsRefresh);
    Backend.idleUntil(() -> !Backend.running("app.backend.ChatSessionTask"));
  }

  @Test
  public void deleteRemovesMessageAndFinishes() throws Exception {
    MessageActivity activity = open("Deletes", "read");
    // The menu is filled by the activity's own onCreateOptionsMenu, so R.id.dell exists; selecting
    // it only opens a confirmation dialog, and the delete starts from its positive button.
    RoboMenu menu = new RoboMenu(activity);
    activity.onCreateOptionsMenu(menu);
    MenuItem dell = menu.findItem(R.id.dell);
    activity.onOptionsItemSelected(dell);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The click posts its handling to the main looper; idling it runs that before the wait for
    // finish.
    shadowOf(Looper.getMainLooper()).idle();
    Backend.idleUntil(activity::isFinishing);
    // Index 1 is expected to be gone from every parallel list, stored and static, leaving only
    // Ann's values: "Ann", "1/12" and "0711".
    assertEquals(Backend.list("Ann"), Backend.fields("INBOX_Deletes", "box").get("NAME"));
    assertEquals(Backend.list("1/12"), Backend.fields("INBOX_Deletes", "box").get("DATE"));
    assertEquals(Backend.list("Ann"), MainActivity.inboxNames);
    assertEquals(Backend.list("0711"), MainActivity.inboxPhones);
    Backend.idleUntil(() -> !Backend.running("com.normelor.hotboxmobi.MessageActivity$"));
  }

  @Test
  public void failedDeleteShowsErrorAndStays() throws Exception {
    MessageActivity activity = open("Fails", "read");
    // No inbox record was ever stored under "gone", so the delete is expected to fail, show the
    // retry snackbar, keep the activity open and leave both names in inboxNames.
    MainActivity.inboxId = "gone";
    // Calling deleteMessage directly skips the menu and the confirmation dialog.
    activity.deleteMessage();
    Backend.idleUntil(() -> !activity.threadRunning);
    TextView snackbar = activity.findViewById(R.id.snackbar_text);
    assertEquals("Network error. Retry", snackbar.getText().toString());
    assertFalse(activity.isFinishing());
    assertEquals(2, MainActivity.inboxNames.size());
    Backend.idleUntil(() -> !Backend.running("com.normelor.hotboxmobi.MessageActivity$"));
  }

  @Test
  public void deleteAskedWhileMarkingReadGoesAheadAfter() throws Exception {
    Intent intent = tapSecond("Waits", "pending");
    MessageActivity activity;
    // The stand-in backend answers under its class lock: holding it keeps the read from ending yet
    synchronized (QBCustomObjects.class) {
      activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
      activity.deleteMessage();
      // Within the lock, the delete is asked for while the read is still pending, and the test
      // expects only finishRequested to be set at that point.
      assertTrue(activity.finishRequested);
    }
    Backend.idleUntil(activity::isFinishing);
    // After the lock is released, the read is written first and the delete follows: one row
    // remains, with status "read", and one name remains.
    assertEquals(Backend.list("read"), Backend.fields("INBOX_Waits", "box").get("STATUS"));
    assertEquals(1, MainActivity.inboxNames.size());
  }

  @Test
  public void emailAndCallStartTheirAppsOrToast() throws Exception {
    MessageActivity activity = open("Contacts", "read");
    // Email sends ACTION_SENDTO with Bob's address in EXTRA_EMAIL; call sends ACTION_DIAL with his
    // eighth value as a tel: URI, "tel:0722".
    activity.emailButton.performClick();
    Intent email = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, email.getAction());
    assertArrayEquals(new String[] {"bob@mail.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    activity.callButton.performClick();
    Intent call = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, call.getAction());
    assertEquals("tel:0722", call.getDataString());

    // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
    // when nothing resolves the intent; the test expects the activity to catch it and show the
    // install toast instead.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    activity.callButton.performClick();
    assertEquals("App not found. Install and retry", ShadowToast.getTextOfLatestToast());
  }
}
