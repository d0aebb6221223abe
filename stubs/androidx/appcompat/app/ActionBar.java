package androidx.appcompat.app;

/** Stand-in for the app-compat action bar type that getSupportActionBar() returns. */
public abstract class ActionBar {
    public static final int DISPLAY_SHOW_TITLE = 8;

    public abstract void setDisplayHomeAsUpEnabled(boolean homeAsUp);
}
