package e.b.a;

import android.content.Context;

import e.d.b.a.a.w.c_2;

/** Plain stand-in for the ads SDK's start-up: there is no ad service to start. */
public class e_2 {
    public static void b(Context context, c_2 listener) {
    }
}
