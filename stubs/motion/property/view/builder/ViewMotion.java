package motion.property.view.builder;

import android.view.View;

/** Stand-in for the view property animation builder of a View. */
public class ViewMotion extends MotionBuilder<ViewMotion, View> {
    public ViewMotion(View target) {
        super(target);
    }
}
