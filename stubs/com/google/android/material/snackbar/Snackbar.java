package com.google.android.material.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the material snackbar: make makes a bar, its view, holding the message in a TextView
 * whose id is the app's snackbar_text; show shows it at the bottom of the screen for the duration in
 * ms.
 */
public class Snackbar {
    private final View view;
    private final ViewGroup screen;
    private final int duration;

    private Snackbar(View parent, CharSequence text, int showFor) {
        Context context = parent.getContext();
        screen = parent.getRootView().findViewById(android.R.id.content);
        duration = showFor;
        TextView textView = new TextView(context);
        textView.setId(context.getResources().getIdentifier("snackbar_text", "id", context.getPackageName()));
        textView.setText(text);
        textView.setPadding(32, 32, 32, 32);
        FrameLayout bar = new FrameLayout(context);
        bar.addView(textView);
        view = bar;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    public View getView() {
        return view;
    }

    public void show() {
        screen.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Duration is taken as plain milliseconds, so the library's LENGTH_ constants, all zero or
        // negative, remove the bar at once, and bars shown together overlap rather than queue.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                screen.removeView(view);
            }
        }, duration);
    }
}
