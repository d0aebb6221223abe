/*
 * Robolectric tests of the background check. One test checks that boot schedules a single
 * repeating alarm whose firing starts MyJobIntentService. The other seeds the backend with an
 * inbox and an order for the "Cafe" account. It then checks that the service posts one
 * notification, saves what it saw in preferences, and stays silent on a second run and while
 * ONLINE is false.
 */
package com.normelor.hotboxmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BackgroundCheckTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

  @Test
  public void bootSchedulesOneAlarmThatEnqueuesTheWork() throws Exception {
    AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
    shadowOf(Looper.getMainLooper()).idle();
    // A second boot must still leave exactly one alarm.
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
    // The repeat interval is 300000 ms, five minutes.
    assertEquals(300000, alarm.getIntervalMs());

    // Firing the alarm's PendingIntent must start the job service.
    alarm.operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(MyJobIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
  }

  @Test
  public void workNotifiesOfNewMessagesAndOrdersOnce() throws Exception {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    prefs.edit().putBoolean("ONLINE", true).putString("APPNAME", "Cafe").putString("INBOX_ID", "cafebox").commit();
    // Two pending messages (Ann, Bob) and one open order (o1) for the account.
    Backend.putInbox("Cafe", "cafebox",
            new String[] {"1/12", "Ann", "Is it open?", "10:00", "pending", "ann@mail.com", "Hours", "0711"},
            new String[] {"2/12", "Bob", "Need cake", "11:00", "pending", "bob@mail.com", "Order", "0722"});
    Backend.putOrder("Cafe", "o1", "Tom", "12 Main St", "0700", "tom@mail.com", "[Tea]", "[Large]",
            "[150]", "[2]", "Cash", "300", "Received", "t1", "N/a");
    Robolectric.buildService(MyJobIntentService.class, new Intent(app, MyJobIntentService.class)).create().startCommand(0, 1);
    // The work finishes off the main thread, so the test waits for notification id 12.
    Backend.idleUntil(() -> shadowOf(notifications).getNotification(12) != null);
    Notification notification = shadowOf(notifications).getNotification(12);
    // The title expects the account name in lower case.
    assertEquals("Account: cafe", shadowOf(notification).getContentTitle());
    assertEquals("1 New Store Order(s) & 2 New Message(s)", shadowOf(notification).getContentText());
    assertEquals("Hotbox", notification.getChannelId());
    // The service saved both messages, with Bob at index 1, and the order id at index 0.
    assertEquals(2, prefs.getInt("unreadinbox", 0));
    assertEquals("Bob", prefs.getString("inboxname_1", null));
    assertEquals("o1", prefs.getString("orderID_0", null));

    notifications.cancelAll();
    MyJobIntentService service = Robolectric.buildService(MyJobIntentService.class).create().get();
    // Same backend data and saved state: no new notification is posted.
    service.onHandleWork(new Intent());
    assertNull(shadowOf(notifications).getNotification(12));

    prefs.edit().putBoolean("ONLINE", false).putInt("unreadinbox", 0).commit();
    // With ONLINE false nothing is posted, even though unreadinbox was reset to 0.
    service.onHandleWork(new Intent());
    assertNull(shadowOf(notifications).getNotification(12));
  }
}
