package androidx.core.content.res;

import android.content.Context;
import android.graphics.Typeface;

/** Stand-in for the support library's resources helper: getFont loads a font resource. */
public class ResourcesCompat {
    public static Typeface getFont(Context context, int fontId) {
        // Needs API 26, where Resources.getFont first appeared; the real helper also loads fonts
        // on older versions.
        return context.getResources().getFont(fontId);
    }
}
