/*
 * Shows one inbox message, chosen by MainActivity.messageIndex from MainActivity's static inbox
 * lists, with buttons that pass the sender's address or phone number to an email or dialer app.
 * Deletion is offered from the options menu. The user confirms in a dialog, then a QuickBlox
 * session and sign-in run on a worker thread, and the result comes back as a "DONE" or "INTERNET"
 * message to a handler on the main thread. threadRunning stops a second request from starting
 * while one is in flight. A result that arrives while the screen is hidden is parked in
 * pendingResult until onResume replays it.
 */
package com.normelor.hotboxmobi;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.backend.ChatSessionTask;
import app.backend.DeleteUpdateCallback;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.quickblox.auth.QBAuth;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import mehdi.sakout.fancybuttons.FancyButton;

public class MessageActivity extends AppCompatActivity {

  public AdView adView;
  public TextView dateView, nameView, jazzView, contView,
          phoneView, titleView;
  public FancyButton emailButton, callButton;
  public ImageView previewImage;
  /**
   * threadRunning is true while a background request is in flight. isVisible is true from onCreate
   * or onResume until onPause or onStop. pendingResult holds a delete result that arrived while
   * hidden, and is empty when there is none.
   */
  public Boolean threadRunning = false, isVisible = false, finishRequested = false;
  public AlertDialog progressDialog;
  public String pendingResult = "";

  @Override
  public void onBackPressed() {
    // Hands the press to the dispatcher; the home button in onOptionsItemSelected routes here too.
    getOnBackPressedDispatcher().onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.messageactivity);
    isVisible = true;
    titleView = findViewById(R.id.tito);
    nameView = findViewById(R.id.name);
    dateView = findViewById(R.id.date);
    contView = findViewById(R.id.cont);
    phoneView = findViewById(R.id.phone);
    jazzView = findViewById(R.id.jazz);
    previewImage = findViewById(R.id.previewImage);
    emailButton = findViewById(R.id.email);
    callButton = findViewById(R.id.call);

    // messageIndex indexes every MainActivity inbox list, so all of them must hold an entry at that
    // position.
    titleView.setText(MainActivity.inboxTitles.get(MainActivity.messageIndex));
    nameView.setText(MainActivity.inboxNames.get(MainActivity.messageIndex));
    dateView.setText(MainActivity.inboxDates.get(MainActivity.messageIndex));
    phoneView.setText(MainActivity.inboxPhones.get(MainActivity.messageIndex));
    contView.setText(MainActivity.inboxEmails.get(MainActivity.messageIndex));
    jazzView.setText(MainActivity.inboxJazz.get(MainActivity.messageIndex));
    jazzView.setText(MainActivity.inboxJazz.get(MainActivity.messageIndex) + "\n\nReceived: " + MainActivity.inboxTimes.get(MainActivity.messageIndex));
    // The drawable is looked up by name from the sender's first letter, e.g. "Ada" gives "a".
    // getIdentifier returns 0 when no drawable has that name, and an empty name makes substring
    // throw.
    String imageText = MainActivity.inboxNames.get(MainActivity.messageIndex).substring(0, 1).toLowerCase();
    int id = getResources().getIdentifier(imageText, "drawable", getPackageName());
    previewImage.setImageResource(id);

    emailButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        try {
          String recipient = MainActivity.inboxEmails.get(MainActivity.messageIndex);
          String[] recipients = {recipient};
          // ACTION_SENDTO with a bare mailto: URI lets only email apps answer, and the address
          // travels in EXTRA_EMAIL. If no app handles it, startActivity throws and the toast
          // shows.
          Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
          emailIntent.setData(Uri.parse("mailto:"));
          emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
          startActivity(emailIntent);
        } catch (Exception e) {
          Toast.makeText(MessageActivity.this, "App not found. Install and retry", Toast.LENGTH_SHORT).show();
        }
      }
    });

    callButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        try {
          // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
          // Uri.fromParts encodes the number as the tel scheme's part.
          Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", MainActivity.inboxPhones.get(MainActivity.messageIndex), null));
          startActivity(callIntent);
        } catch (Exception e) {
          Toast.makeText(MessageActivity.this, "App not found. Install and retry", Toast.LENGTH_SHORT).show();
        }
      }
    });
    // The support action bar is cast to WindowDecorActionBar to reach its toolbar and container.
    // This gives an empty title, no elevation shadow, and a custom back arrow that sends
    // android.R.id.home.
    if (getSupportActionBar() != null) {
      ((WindowDecorActionBar) getSupportActionBar()).mDecorToolbar.setTitle("");
      ((WindowDecorActionBar) getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
      ViewCompat.setElevation(((WindowDecorActionBar) getSupportActionBar()).mContainerView, 0.0F);
      ((WindowDecorActionBar) getSupportActionBar()).mDecorToolbar.setHomeButtonEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      ((WindowDecorActionBar) getSupportActionBar()).mDecorToolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_242);
    }

    // Opening a message still marked "pending" starts ChatSessionTask on its own thread.
    // threadRunning is set first, so while it stays true deleteMessage only records
    // finishRequested and starts no thread.
    if (MainActivity.inboxStatuses.get(MainActivity.messageIndex).equals("pending")) {
      if (threadRunning) {
        finishRequested = true;
      } else {
        threadRunning = true;
        Thread chatThread = new Thread(new ChatSessionTask(MessageActivity.this));
        chatThread.setPriority(Thread.MAX_PRIORITY);
        chatThread.start();
      }
    }

    MobileAds.initialize(this, new OnInitializationCompleteListener() {
          @Override
          public void onInitializationComplete(InitializationStatus initializationStatus) {
          }
        }

    );

    //adView info for ads
    adView = findViewById(R.id.adView);
    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
    AdRequest adRequest = new AdRequest(adRequestBuilder);
    adView.loadAd(adRequest);

    // Set an AdListener.
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdClicked() {
      }

      @Override
      public void onAdClosed() {
      }

      @Override
      public void onAdFailedToLoad(LoadAdError errorCode) {
      }

      @Override
      public void onAdImpression() {
      }

      @Override
      public void onAdOpened() {
      }

      @Override
      public void onAdLoaded() {
        // The ad view is made visible only here, once an ad has loaded; the other callbacks do
        // nothing.
        adView.setVisibility(View.VISIBLE);
      }
    });

  }

  //This is for the options menu (dots).
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.mainn, menu);
    return true;

  }

  /**
   * Shows a non-cancelable progress dialog, then signs in on a worker thread and reports back
   * through the handler. It is called after the user confirms in the delete dialog.
   */
  public void deleteMessage() {

    Typeface tf = ResourcesCompat.getFont(this, R.font.quickbold);
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MessageActivity.this);
    // Builder parameters are set directly; mCancelable false keeps back presses and outside taps
    // from closing the progress dialog while the request runs.
    dialogBuilder.P.mMessage = "Deleting message...";
    dialogBuilder.P.mCancelable = false;
    progressDialog = dialogBuilder.create();
    progressDialog.show();
    try {
      // The message view exists only once the dialog is shown, so the font is applied after
      // show(); any failure just leaves the default font.
      TextView textView = progressDialog.findViewById(android.R.id.message);
      textView.setTypeface(tf);
    } catch (Exception e) {
    }

    // Another request is still running
    if (threadRunning) {
      // The progress dialog stays open and only finishRequested is set; no second request starts.
      finishRequested = true;
      return;
    }
    threadRunning = true;

    Thread deleteThread = new Thread(new Runnable() {
      // The looper that run() prepares; the handler quits it once the result is in, so run() returns.
      public Looper looper;

      @SuppressLint("HandlerLeak")
      public final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
          // Quitting the worker's looper first lets Looper.loop() in run() return and the thread
          // end, whichever message arrived.
          looper.quit();
          String aResponse = msg.getData().getString("message");
          // On "DONE" while visible, the dialog closes and the activity finishes; while hidden,
          // the result waits in pendingResult for onResume. Messages other than "DONE" and
          // "INTERNET" change nothing except quitting the looper.
          if (aResponse.equals("DONE")) {
            if (isVisible) {
              progressDialog.cancel();
              finish();
            } else {
              pendingResult = "DONE";
            }
          }
          if (aResponse.equals("INTERNET")) {
            {
              // Clearing threadRunning lets the user try the delete again.
              threadRunning = false;
              if (isVisible) {
                progressDialog.cancel();
                showSnackbar("Network error. Retry", "error");
              } else {
                pendingResult = "INTERNET";
              }
            }
          }
        }
      };

      public final void sendStatus(String sendMessage) {
        // Empty statuses are dropped; any other text is posted to the handler in a Bundle under
        // "message", the key handleMessage reads.
        if (!sendMessage.equals(null) && !sendMessage.equals("")) {
          Message msg = handler.obtainMessage();
          Bundle bundle = new Bundle();
          bundle.putString("message", sendMessage);
          msg.setData(bundle);
          handler.sendMessage(msg);
        }
      }

      @Override
      public void run() {

        // prepare gives this thread a message queue. loop blocks at the end of run and keeps the
        // thread alive to handle queued work until the handler quits it.
        Looper.prepare();
        // Kept so the handler can quit this looper from the main thread.
        looper = Looper.myLooper();
        // Initialize QuickBlox Settings
        try {
          QBSettings.getInstance().init(getApplicationContext(), "YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");
          QBSettings.getInstance().setAccountKey("YOUR_ACCOUNT_KEY");

          //Authorize the user
          QBAuth.createSession(new QBEntityCallback() {
            @Override
            public void onSuccess(Object o, Bundle bundle) {

              QBUsers.signIn(new QBUser("YOUR_LOGIN", "YOUR_PASSWORD"), new DeleteUpdateCallback(handler));
            }

            @Override
            public void onError(QBResponseException e) {
              sendStatus("INTERNET");
              Log.e("saving error", e.getMessage());
            }
          });
        } catch (Throwable errorLogin) {
          // Any throwable during settings or session setup is also reported as a network error, so
          // this path still answers the waiting dialog.
          sendStatus("INTERNET");
        }
        Looper.loop();
      }

    });
    deleteThread.setPriority(Thread.MAX_PRIORITY);
    deleteThread.start();

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.dell) {
      Typeface tf = ResourcesCompat.getFont(MessageActivity.this, R.font.quickbold);
      final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MessageActivity.this);
      // The confirmation reuses progressDialog, and YES cancels it and calls deleteMessage.
      // deleteMessage then stores its own progress dialog in the same field, which is the one
      // onResume and the handler later cancel.
      dialogBuilder.P.mMessage = "Delete this message?";
      dialogBuilder.P.mCancelable = true;
      dialogBuilder.P.mPositiveButtonText = "YES";
      dialogBuilder.P.mPositiveButtonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
          dialog.cancel();
          deleteMessage();

        }
      };

      dialogBuilder.P.mNegativeButtonText = "NO";
      dialogBuilder.P.mNegativeButtonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
          dialog.cancel();

        }
      };


      progressDialog = dialogBuilder.create();
      progressDialog.show();
      try {
        TextView textView = progressDialog.findViewById(android.R.id.message);
        // button1 and button2 are the positive and negative buttons of the shown dialog; like the
        // message view, they can be styled only after show().
        Button positiveButton = progressDialog.findViewById(android.R.id.button1);
        Button negativeButton = progressDialog.findViewById(android.R.id.button2);
        textView.setTypeface(tf);
        positiveButton.setTypeface(tf);
        negativeButton.setTypeface(tf);
      } catch (Exception e) {
      }
      return true;
    }
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Marks the screen hidden, so a delete result arriving now is parked in pendingResult instead
    // of touching the UI.
    isVisible = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    isVisible = true;
    // Replays a result parked while hidden and clears it so it runs once; progressDialog here is
    // the one deleteMessage showed.
    if (pendingResult.equals("DONE")) {
      progressDialog.cancel();
      finish();
      pendingResult = "";
    }
    if (pendingResult.equals("INTERNET")) {
      progressDialog.cancel();
      showSnackbar("Network error. Retry", "error");
      pendingResult = "";
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    isVisible = false;
  }

  // Notification Styling
  public void showSnackbar(String message, String type) {
    // Grey is the default for any type other than error, success, info and warning.
    String colorCode = "#555454";
    if (type.equals("error")) {
      colorCode = "#D50000";
    }
    if (type.equals("success")) {
      colorCode = "#388E3C";
    }
    if (type.equals("info")) {
      colorCode = "#3F51B5";
    }
    if (type.equals("warning")) {
      colorCode = "#FFA900";
    }
    try {
      // 4000 is a custom duration in milliseconds. A failure, such as a missing R.id.mainlayer
      // parent, is swallowed and no snackbar appears.
      Snackbar mSnackBar = Snackbar.make(
              findViewById(R.id.mainlayer), message,
              4000);
      View mView = mSnackBar.getView();
      mView.setBackgroundColor(Color.parseColor(colorCode));
      TextView textView = mView.findViewById(R.id.snackbar_text);
      textView.setTextColor(Color.parseColor("#FFFFFF"));
      mSnackBar.show();
    } catch (Throwable error) {
    }
  }
}
