package c.b.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the app-compat alert dialog, over the framework AlertDialog. Its builder a holds in
 * a the message f, cancelable k, YES text g and listener h, NO text i and listener j; a() creates.
 */
public class g_2 extends AlertDialog {
    protected g_2(Context context) {
        super(context);
    }

    public static class Params {
        public CharSequence f, g, i;
        public DialogInterface.OnClickListener h, j;
        public boolean k = true;
    }

    public static class a {
        public final Params a = new Params();
        private final Context context;

        public a(Context builderContext) {
            context = builderContext;
        }

        public g_2 a() {
            g_2 dialog = new g_2(context);
            dialog.setMessage(a.f);
            dialog.setCancelable(a.k);
            if (a.g != null) dialog.setButton(BUTTON_POSITIVE, a.g, a.h);
            if (a.i != null) dialog.setButton(BUTTON_NEGATIVE, a.i, a.j);
            return dialog;
        }
    }
}
