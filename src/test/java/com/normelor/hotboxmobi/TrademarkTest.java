/*
 * Tests Trademark, the app's launcher activity: its login panel after the opening animation, the
 * checks on email and password, a sign-in against an ACCOUNTS record that saves the account in the
 * default SharedPreferences and opens MainActivity, the ONLINE shortcut, the forgot-password
 * panel, and pressing back twice to exit. setUp gets the Robolectric application and its default
 * preferences, which the tests both seed and read. Sign-in runs in the background, so tests wait
 * with Backend.idleUntil on isFinishing, errorText or result before checking what it saved.
 */
package com.normelor.hotboxmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TrademarkTest {
  private Application app;
  private SharedPreferences prefs;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    prefs = PreferenceManager.getDefaultSharedPreferences(app);
  }

  /** The manifest's launcher, started and past its wait animation. */
  private Trademark start() {
    // The intent comes from the manifest, so the assertion also checks that Trademark is the
    // launcher.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(Trademark.class.getName(), launch.getComponent().getClassName());
    Trademark activity = Robolectric.buildActivity(Trademark.class, launch).setup().get();
    // Advances the main looper's clock by three seconds so the delayed reveal of the login panel
    // has run before a test touches it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    return activity;
  }

  private void signIn(Trademark activity, String email, String password) {
    activity.emailInput.setText(email);
    activity.passwordInput.setText(password);
    activity.signInButton.performClick();
  }

  @Test
  public void launcherRevealsLoginAndRejectsEmptyEmail() {
    Trademark activity = start();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.loginplate).getVisibility());
    signIn(activity, "", "");
    // The empty email is turned down before any request: the error is checked straight after the
    // click.
    assertEquals("Invalid Email Address", activity.errorText.getText().toString());
  }

  @Test
  public void goodSignInSavesAccountAndOpensMain() throws Exception {
    Backend.put("ACCOUNTS", "acc1", "EMAIL", "owner@shop.com", "PASSWORD", "secret123", "APPNAME", "Cafe", "INBOX_ID", "box1");
    Trademark activity = start();
    // The email has spaces around it, yet ACCEMAIL is expected without them, so the input is
    // trimmed before the lookup.
    signIn(activity, " owner@shop.com ", "secret123");
    Backend.idleUntil(activity::isFinishing);
    // The started activity is read from the application's shadow.
    assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertTrue(prefs.getBoolean("ONLINE", false));
    assertEquals("owner@shop.com", prefs.getString("ACCEMAIL", null));
    assertEquals("Cafe", prefs.getString("APPNAME", null));
    assertEquals("box1", prefs.getString("INBOX_ID", null));
    Backend.idleUntil(() -> !Backend.running("app.backend.LoginTask"));
  }

  @Test
  public void wrongPasswordIsRefusedAndSignInWorksAgain() throws Exception {
    Backend.put("ACCOUNTS", "acc2", "EMAIL", "other@shop.com", "PASSWORD", "secret123", "APPNAME", "Deli", "INBOX_ID", "box2");
    Trademark activity = start();
    signIn(activity, "other@shop.com", "wrongpass");
    Backend.idleUntil(() -> activity.errorText.getText().length() > 0);
    assertEquals("Invalid username/password", activity.errorText.getText().toString());
    // After a refusal, signingIn is false again, so a new attempt is accepted, and ONLINE stays
    // unset.
    assertFalse(activity.signingIn);
    assertFalse(prefs.getBoolean("ONLINE", false));

    signIn(activity, "other@shop.com", "short");
    // "short" is turned down with no wait, so this check runs before any request, while
    // "wrongpass" got past it to the server check.
    assertEquals("Invalid Password", activity.errorText.getText().toString());
  }

  @Test
  public void resultWhileHiddenWaitsForResume() throws Exception {
    Backend.put("ACCOUNTS", "acc3", "EMAIL", "late@shop.com", "PASSWORD", "secret123", "APPNAME", "Bar", "INBOX_ID", "box3");
    Trademark activity = start();
    // With isVisible false, the test expects a finished sign-in to be held in result as "DONE"
    // without finishing the activity.
    activity.isVisible = false;
    signIn(activity, "late@shop.com", "secret123");
    Backend.idleUntil(() -> activity.result.equals("DONE"));
    assertFalse(activity.isFinishing());
    // onResume is called directly, not through a controller, and is expected to act on the held
    // result.
    activity.onResume();
    assertTrue(activity.isFinishing());
    assertEquals("Bar", prefs.getString("APPNAME", null));
  }

  @Test
  public void onlineStartGoesToMain() {
    // commit() writes at once, so start() already sees ONLINE true and is expected to go straight
    // to MainActivity.
    prefs.edit().putBoolean("ONLINE", true).commit();
    Trademark activity = start();
    assertTrue(activity.isFinishing());
    assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void forgotPanelOpensAndCloses() {
    Trademark activity = start();
    activity.forgotButton.performClick();
    assertEquals(View.VISIBLE, activity.forgotLayout.getVisibility());
    activity.forgotBackButton.performClick();
    assertEquals(View.GONE, activity.forgotLayout.getVisibility());
    activity.forgotButton.performClick();
    // A back press also closes the forgot panel instead of counting toward exit.
    activity.onBackPressed();
    assertEquals(View.GONE, activity.forgotLayout.getVisibility());
  }

  @Test
  public void backTwiceClosesTheApp() {
    Trademark activity = start();
    // The first press only shows the toast; the second asks for the app's own process to be
    // killed, which ShadowProcess records instead of doing.
    activity.onBackPressed();
    assertEquals("Tap back again to exit", ShadowToast.getTextOfLatestToast());
    assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    activity.onBackPressed();
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
  }
}
