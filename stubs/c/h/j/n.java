package c.h.j;

import android.view.View;

/** Stand-in for the support library's view helpers: A sets a view's elevation. */
public class n {
    public static void A(View view, float elevation) {
        view.setElevation(elevation);
    }
}
