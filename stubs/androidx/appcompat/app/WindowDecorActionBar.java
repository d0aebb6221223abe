package androidx.appcompat.app;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

/**
 * Stand-in for the app-compat window action bar, over the framework ActionBar: mDecorToolbar its
 * title and home button, mContainerView its view, setDisplayOptions(options, mask).
 */
public class WindowDecorActionBar extends ActionBar {
    public final android.app.ActionBar bar;
    public final View mContainerView;
    public final DecorToolbar mDecorToolbar = new DecorToolbar();

    public WindowDecorActionBar(Activity activity, android.app.ActionBar actionBar) {
        bar = actionBar;
        mContainerView = activity.getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean homeAsUp) {
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void setDisplayOptions(int options, int mask) {
        bar.setDisplayOptions(options, mask);
    }

    public class DecorToolbar {
        public void setTitle(CharSequence title) {
            bar.setTitle(title);
        }

        public void setHomeButtonEnabled(boolean enabled) {
            bar.setHomeButtonEnabled(enabled);
        }

        public void setNavigationIcon(int resId) {
            // Sets the framework bar's home-as-up indicator, whereas the real toolbar sets its own
            // navigation icon.
            bar.setHomeAsUpIndicator(resId);
        }
    }
}
