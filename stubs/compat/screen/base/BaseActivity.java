package compat.screen.base;

import android.app.Activity;

import c.b.c.u;

/**
 * Stand-in for the app-compat activity base: a framework Activity with its action bar as o() and
 * its back-press dispatcher as f_3.
 */
public class BaseActivity extends Activity {
    public final BackPress f_3 = new BackPress();
    private u actionBar;

    /** The action bar, or null when the theme has none. */
    public u o() {
        if (actionBar == null && getActionBar() != null) actionBar = new u(this, getActionBar());
        return actionBar;
    }

    /** Back press that skips the activity's own onBackPressed: the framework's default. */
    public class BackPress {
        public void a() {
            BaseActivity.super.onBackPressed();
        }
    }
}
