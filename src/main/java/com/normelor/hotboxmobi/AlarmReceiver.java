package com.normelor.hotboxmobi;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import c.h.b.h_2;

/**
* A {@link BroadcastReceiver} that enqueues work for {@link MyJobIntentService}.
*/
public class AlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent receivedIntent) {
    Intent intent = new Intent(context, MyJobIntentService.class);
    ComponentName component = new ComponentName(context, MyJobIntentService.class);
    // Enqueue the work with job id 2
    synchronized (h_2.g) {
      h_2.h_3 enqueuer = h_2.b(context, component, true, 2);
      enqueuer.b(2);
      enqueuer.a(intent);
    }
  }
}
