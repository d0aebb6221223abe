package com.google.android.material.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the material snackbar: j makes a bar c_4 holding the message in a TextView whose id
 * is the app's snackbar_text; k shows it at the bottom of the view's screen for the duration in ms.
 */
public class Snackbar {
    public final View c_4;
    private final ViewGroup screen;
    private final int duration;

    private Snackbar(View view, CharSequence text, int showFor) {
        Context context = view.getContext();
        screen = view.getRootView().findViewById(android.R.id.content);
        duration = showFor;
        TextView textView = new TextView(context);
        textView.setId(context.getResources().getIdentifier("snackbar_text", "id", context.getPackageName()));
        textView.setText(text);
        textView.setPadding(32, 32, 32, 32);
        FrameLayout bar = new FrameLayout(context);
        bar.addView(textView);
        c_4 = bar;
    }

    public static Snackbar j(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    public void k() {
        screen.addView(c_4, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        c_4.postDelayed(new Runnable() {
            @Override
            public void run() {
                screen.removeView(c_4);
            }
        }, duration);
    }
}
