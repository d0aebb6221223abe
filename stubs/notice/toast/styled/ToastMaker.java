package notice.toast.styled;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the styled toast library: a framework Toast with the given text. */
public class ToastMaker {
    public static Toast make(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
