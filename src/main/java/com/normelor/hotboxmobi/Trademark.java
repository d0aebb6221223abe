/*
 * Drives the app's entry screen: a splash animation plays on the image, then the app either goes
 * straight to MainActivity when the stored ONLINE preference is true or slides in a login form.
 * Sign-in input is checked locally, then handed to a LoginTask running on its own thread. onResume
 * acts on the shared result string, saving account preferences on "DONE" and showing an error
 * otherwise. A WebView overlay holds a password-recovery page. Back presses are ignored until the
 * splash ends; after that they close the overlay or need two taps to exit.
 */
package com.normelor.hotboxmobi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.backend.LoginTask;

import java.io.InputStream;

import mehdi.sakout.fancybuttons.FancyButton;

import org.mozilla.javascript.Scriptable;

/**
 * LoginTask receives this activity instance. signingIn blocks a second login from starting while
 * one is still running.
 */
public class Trademark extends AppCompatActivity {
    public View topMark, startingView;

    public ImageView hottyImage;

    public RelativeLayout forgotLayout, loginPlate;

    public WebView forgotWebView;

    public FloatingActionButton forgotBackButton;

    public Animation waitAnimation,slideAnimation;

    public FancyButton signInButton, forgotButton;

    public EditText emailInput, passwordInput;

    public TextView errorText;

    public SharedPreferences prefs;

    /**
     * isVisible has no initializer and stays null until onCreate sets it; only online starts as
     * false.
     */
    public Boolean isVisible, online = false;

    public org.mozilla.javascript.Context rhinoContext;

    public Scriptable scope;

    public InputStream inputStream;

    /**
     * Counts back presses on the main screen: at 0 a press shows the exit hint, and any later
     * press closes the app.
     */
    public int backPressCount = 0;

    public Boolean signingIn = false;

    /**
     * onResume checks result against "DONE", "INTERNET" and "UNKNOWN"; any other value, including
     * the empty default, leaves the screen unchanged.
     */
    public String result="", pendingEmail, appName="n/a", inboxId="n/a";

    /**
     * animationDone gates back handling until the splash ends; pageLoaded lets the forgot button
     * skip reloading a page that has already finished.
     */
    public Boolean forgotShown=false, animationDone=false, pageLoaded=false;

    public Context context;

    @Override
    public void onBackPressed() {
        // Back presses during the splash animation are swallowed entirely.
        if (animationDone) {
            if (forgotShown) {
                forgotLayout.setVisibility(View.GONE);
                forgotShown = false;
            }else {
                if (backPressCount == 0) {
                    Toast.makeText(this, "Tap back again to exit", Toast.LENGTH_SHORT).show();
                    backPressCount = 1;
                } else AppCloser.close();
            }
        }
    }

    /**
     * Returns the button to its idle state after a rejected or failed sign-in and vibrates for 500
     * ms. From Android O it uses the one-shot VibrationEffect API; older versions use the
     * duration-only overload.
     */
    public void resetSignIn(){
        signingIn = false;
        signInButton.setText("Sign In");
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else v.vibrate(500);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isVisible = true;
        setContentView(R.layout.trademark);
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // When true, the splash ends by going straight to MainActivity instead of showing the
            // form.
            online = prefs.getBoolean("ONLINE", false);
            topMark = findViewById(R.id.topmark);
            startingView = findViewById(R.id.starting);
            hottyImage = findViewById(R.id.hotty);
            loginPlate = findViewById(R.id.loginplate);
            passwordInput = findViewById(R.id.password);
            emailInput = findViewById(R.id.email);
            signInButton = findViewById(R.id.signin);
            forgotButton = findViewById(R.id.forgot);
            errorText = findViewById(R.id.error);
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while a login is in flight, so each attempt starts at most
                    // one LoginTask thread.
                    if (!signingIn) {
                        signingIn = true;
                        signInButton.setText("Signing In...");
                        errorText.setText("");

                        // hide keyboard
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // hideSoftInputFromWindow needs a window token; a new View is used when
                        // nothing has focus, so the call still has an object to ask.
                        View view = getCurrentFocus(); if (view == null) view = new View(Trademark.this);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                        String email = emailInput.getText().toString().trim(), invalid = email.contains("@") && email.contains(".") && email.length() > 5 ? "no" : "yes";
                        if (invalid.equals("yes")) {
                            resetSignIn();
                            errorText.setText("Invalid Email Address");
                        }if (invalid.equals("no") && passwordInput.getText().toString().length() < 8) {
                            invalid="yes";
                            resetSignIn();
                            errorText.setText("Invalid Password");
                        }
                        if (invalid.equals("no")) {
                            // Kept so onResume can store it as ACCEMAIL once result is "DONE".
                            pendingEmail = email;
                            Thread loginThread;
                            // The worker gets this activity; the outcome is acted on in onResume
                            // through the result string.
                            loginThread = new Thread(new LoginTask(Trademark.this, email, passwordInput.getText().toString()));
                            loginThread.setPriority(Thread.MAX_PRIORITY);
                            loginThread.start();
                        }
                    }
                }
            });
            forgotLayout = findViewById(R.id.forgotlay);
            forgotWebView = findViewById(R.id.forgotweb);
            forgotBackButton = findViewById(R.id.forgotback);
            WebSettings settings = forgotWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            forgotWebView.loadUrl("https://www.appmaker.example/forgot-password-mobile");
            // Marks the page ready when loading finishes, so later taps on the forgot button reuse
            // it instead of reloading.
            forgotWebView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageFinished(WebView view, String url) {
                    pageLoaded = true;
                }
            });
            forgotButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forgotShown = true;
                    if (!pageLoaded) forgotWebView.loadUrl("https://www.appmaker.example/forgot-password-mobile");
                    forgotLayout.setVisibility(View.VISIBLE);
                }
            });
            forgotBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forgotShown = false;
                    forgotLayout.setVisibility(View.GONE);
                }
            });
            waitAnimation = AnimationUtils.loadAnimation(this, R.anim.wait32);
            slideAnimation = AnimationUtils.loadAnimation(this, R.anim.leftslide);
            // The splash runs first; everything after it is driven from onAnimationEnd.
            hottyImage.startAnimation(waitAnimation);
            waitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {

                }

                @Override
                public void onAnimationEnd(Animation a) {
                    animationDone = true;

                    // A saved session skips the form, and finish() removes this screen so back
                    // does not return to it.
                    if (online) {
                        Intent i = new Intent(Trademark.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        Trademark.this.finish();
                    } else {
                        // Otherwise the image moves to the left edge and to the top marker's y
                        // position over 2 seconds while the login plate slides in.
                        ViewPropertyAnimator slide = hottyImage.animate();
                        slide.setDuration(2000);
                        slide.x(0f);
                        slide.y(topMark.getY());
                        slide.start();
                        loginPlate.setVisibility(View.VISIBLE);
                        loginPlate.startAnimation(slideAnimation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
        }catch (Throwable e) {
            // Any failure while wiring the screen is logged, and the remaining setup steps after
            // it are skipped.
            Log.i("error", e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isVisible tracks whether the screen is in the foreground: it is true after onCreate and
        // onResume, and false after onPause or onStop.
        isVisible = false;
    }

    @Override
    public void onResume(){
        super.onResume();

        if (result.equals("DONE")) {
            // commit() writes synchronously, so all four values are stored before MainActivity
            // starts.
            prefs.edit().putBoolean("ONLINE", true).commit();
            prefs.edit().putString("ACCEMAIL", pendingEmail).commit();
            prefs.edit().putString("APPNAME", appName).commit();
            prefs.edit().putString("INBOX_ID", inboxId).commit();
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            this.finish();
            // result is cleared after handling, so a later resume does not repeat it.
            signingIn = false;
            result = "";
        }
        // A network failure and bad credentials both restore the button through resetSignIn and
        // clear result; they differ only in the message shown.
        if (result.equals("INTERNET")) {
            signingIn = false;
            signInButton.setText("Sign In");
            errorText.setText("Network Error. Retry");
            resetSignIn();
            result = "";
        }
        if (result.equals("UNKNOWN")) {
            signingIn = false;
            signInButton.setText("Sign In");
            errorText.setText("Invalid username/password");
            resetSignIn();
            result = "";
        }
        isVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisible = false;
    }

}
