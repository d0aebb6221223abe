/*
 * Kills the app's own process at once.
 */
package com.normelor.hotboxmobi;

import android.os.Process;

/** Ends the app: the second Back on the sign-in screen. */
public class AppCloser {
  public static void close() {
    Process.killProcess(Process.myPid());
  }
}
