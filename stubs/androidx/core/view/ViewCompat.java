package androidx.core.view;

import android.view.View;

/** Stand-in for the support library's view helpers: setElevation sets a view's elevation. */
public class ViewCompat {
    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }
}
