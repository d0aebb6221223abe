/*
 * On any broadcast it receives, schedules a repeating wakeup alarm that fires AlarmReceiver,
 * unless one is already scheduled.
 */
package com.normelor.hotboxmobi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public class BootCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so this only checks
        // whether a matching alarm intent already exists.
        boolean alarmUp = (PendingIntent.getBroadcast(context, 0,
                new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_NO_CREATE) != null);
        if (!alarmUp){
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // The first fire is now, then every 300000 ms (five minutes), counted in elapsed
                // time including sleep; the alarm wakes the device.
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 300000, pendingIntent);
                Log.d("BootStarted", "Updating Account Information...");}
        }
	}
}
