package f.a.a;

import android.content.Context;
import android.widget.Toast;

import notice.toast.styled.ToastMaker;

/** Stand-in for the styled toast library under its other name: ToastMaker holds the code. */
public class a {
    public static Toast a(Context context, CharSequence text, int duration) {
        return ToastMaker.make(context, text, duration);
    }
}
