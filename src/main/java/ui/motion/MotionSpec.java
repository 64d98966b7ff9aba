/*
 * Turns an inflated animator resource into per-property motion data. Each ObjectAnimator
 * contributes its PropertyValuesHolder array and a MotionTiming built from its delay, duration,
 * interpolator and repeat settings, both stored under its property name. loadFromResource inflates
 * and unwraps the resource, createFromAnimators does the conversion, and getTiming reads a timing
 * back by name. Equality and hashing look only at the timings.
 */
package ui.motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

public final class MotionSpec {

    /**
     * Timing per animated property name, filled by createFromAnimators.
     */
    public final m.h_2<String, MotionTiming> timings = new m.h_2<>();
    public final m.h_2<String, PropertyValuesHolder[]> propertyValues = new m.h_2<>();

    /**
     * Returns null when inflation fails, when the resource yields no animator, or when conversion
     * throws, since every exception is caught below.
     */
    public static MotionSpec loadFromResource(Context context, int id) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, id);
            if (animator instanceof AnimatorSet)
                return createFromAnimators(((AnimatorSet) animator).getChildAnimations());
            if (animator != null) {
                ArrayList<Animator> arr = new ArrayList<>();
                arr.add(animator);
                return createFromAnimators(arr);
            }
            return null;
        } catch (Exception e) {
            Integer.toHexString(id);
            return null;
        }
    }

    /**
     * Fails with IllegalArgumentException as soon as an element is not an ObjectAnimator; an empty
     * list yields a spec with no timings.
     */
    public static MotionSpec createFromAnimators(ArrayList animators) {
        MotionSpec motionSpec = new MotionSpec();
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            String str;
            Animator animator = (Animator) animators.get(i);
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                str = objectAnimator.getPropertyName();
                PropertyValuesHolder[] values = objectAnimator.getValues();
                motionSpec.propertyValues.put(str, values);
                String timingName = objectAnimator.getPropertyName();
                long startDelay = objectAnimator.getStartDelay();
                long duration = objectAnimator.getDuration();
                TimeInterpolator timeInterpolator = objectAnimator.getInterpolator();
                // The three platform interpolators, and a missing one, are swapped for the
                // matching shared Interpolators constants; any other interpolator is kept as
                // given.
                if (timeInterpolator instanceof AccelerateDecelerateInterpolator || timeInterpolator == null) {
                    timeInterpolator = Interpolators.ACCELERATE_DECELERATE;
                } else if (timeInterpolator instanceof AccelerateInterpolator) {
                    timeInterpolator = Interpolators.ACCELERATE;
                } else if (timeInterpolator instanceof DecelerateInterpolator) {
                    timeInterpolator = Interpolators.DECELERATE;
                }
                MotionTiming motionTiming = new MotionTiming(startDelay, duration, timeInterpolator);
                // Repeat count and mode are not constructor arguments, so they are copied onto the
                // timing afterwards.
                motionTiming.repeatCount = objectAnimator.getRepeatCount();
                motionTiming.repeatMode = objectAnimator.getRepeatMode();
                motionSpec.timings.put(timingName, motionTiming);
            } else {
                str = "Animator must be an ObjectAnimator: ";
                throw new IllegalArgumentException(str + animator);
            }
        }
        return motionSpec;
    }

    /**
     * Throws IllegalArgumentException when no timing was stored under the name, so callers must
     * ask only for properties present in the resource.
     */
    public final MotionTiming getTiming(String str) {
        boolean bool;
        if (this.timings.getOrDefault(str, null) != null) {
            bool = true;
        } else {
            bool = false;
        }
        if (bool)
            return this.timings.getOrDefault(str, null);
        throw new IllegalArgumentException();
    }

    public final boolean equals(Object object) {
        if (this == object)
            return true;
        if (!(object instanceof MotionSpec))
            return false;
        // propertyValues is left out, so two specs with the same timings but different value
        // holders compare equal.
        return this.timings.equals(((MotionSpec) object).timings);
    }

    public final int hashCode() {
        return this.timings.hashCode();
    }

    public final String toString() {
        return "\n" + MotionSpec.class.getName() + '{' + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }
}
