package c.b.c;

import compat.screen.base.BaseActivity;

/** Stand-in for the app-compat activity: the same base as BaseActivity, which holds the code. */
public class h_2 extends BaseActivity {
}
