package c.h.c.b;

import android.content.Context;
import android.graphics.Typeface;

/** Stand-in for the support library's resources helper: c loads a font resource. */
public class h_2 {
    public static Typeface c(Context context, int fontId) {
        return context.getResources().getFont(fontId);
    }
}
