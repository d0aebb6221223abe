package com.normelor.hotboxmobi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helpers: seed and read the backend stand-in, and wait for the main looper. */
final class Backend {
  static void put(String className, String id, Object... fieldsAndValues) {
    Map<String, Object> fields = new HashMap<>();
    for (int i = 0; i < fieldsAndValues.length; i += 2) fields.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
    QBCustomObjects.put(className, id, fields);
  }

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

  /** Runs the main looper until done holds, for at most five seconds. */
  static void idleUntil(BooleanSupplier done) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 5000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < deadline);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }
}
