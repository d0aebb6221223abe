package motion.property.view.builder;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the view property animation builder, over ObjectAnimator: property() adds a target
 * value, start() animates them all together.
 */
public class MotionBuilder<T extends MotionBuilder<T, V>, V> {
    private final ObjectAnimator animator = new ObjectAnimator();
    private final List<PropertyValuesHolder> values = new ArrayList<PropertyValuesHolder>();

    public MotionBuilder(V target) {
        animator.setTarget(target);
    }

    public ObjectAnimator animator() {
        return animator;
    }

    @SuppressWarnings("unchecked")
    public T property(Property<V, Float> property, float value) {
        values.add(PropertyValuesHolder.ofFloat(property, value));
        return (T) this;
    }

    public void start() {
        animator.setValues(values.toArray(new PropertyValuesHolder[0]));
        animator.start();
    }
}
