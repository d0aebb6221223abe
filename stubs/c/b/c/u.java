package c.b.c;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

/**
 * Stand-in for the app-compat action bar, over the framework ActionBar: e_4 its title and home
 * button, d its view, f(options, mask) its display options, c home as up.
 */
public class u {
    public final ActionBar bar;
    public final View d;
    public final Decor e_4 = new Decor();

    public u(Activity activity, ActionBar actionBar) {
        bar = actionBar;
        d = activity.getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
    }

    public void c(boolean homeAsUp) {
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void f(int options, int mask) {
        bar.setDisplayOptions(options, mask);
    }

    public class Decor {
        public void setTitle(CharSequence title) {
            bar.setTitle(title);
        }

        public void l(boolean enabled) {
            bar.setHomeButtonEnabled(enabled);
        }

        public void v(int resId) {
            bar.setHomeAsUpIndicator(resId);
        }
    }
}
