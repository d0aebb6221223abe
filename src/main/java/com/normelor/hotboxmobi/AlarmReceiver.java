/*
 * Receives the repeating alarm broadcast and queues one unit of work, an empty intent, for
 * MyJobIntentService under job id 2. It holds JobIntentService.sLock so that fetching the
 * enqueuer, checking its job id and enqueuing run as one step.
 */
package com.normelor.hotboxmobi;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
* A {@link BroadcastReceiver} that enqueues work for {@link MyJobIntentService}.
*/
public class AlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent receivedIntent) {
    Intent intent = new Intent(context, MyJobIntentService.class);
    ComponentName component = new ComponentName(context, MyJobIntentService.class);
    // Enqueue the work with job id 2
    synchronized (JobIntentService.sLock) {
      JobIntentService.WorkEnqueuer enqueuer = JobIntentService.getWorkEnqueuer(context, component, true, 2);
      enqueuer.ensureJobId(2);
      enqueuer.enqueueWork(intent);
    }
  }
}
