package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for the app-compat activity: a framework Activity with its action bar as
 * getSupportActionBar() and its back-press dispatcher.
 */
public class AppCompatActivity extends Activity {
    private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher();
    private WindowDecorActionBar actionBar;

    /** The action bar, or null when the theme has none. */
    public ActionBar getSupportActionBar() {
        if (actionBar == null && getActionBar() != null) actionBar = new WindowDecorActionBar(this, getActionBar());
        return actionBar;
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    /** Back press that skips the activity's own onBackPressed: the framework's default. */
    public class OnBackPressedDispatcher {
        /**
         * Unlike the real dispatcher, this one has no callbacks that can be added to it; a press
         * always goes straight to the framework back press.
         */
        public void onBackPressed() {
            AppCompatActivity.super.onBackPressed();
        }
    }
}
