/*
 * Maps an input in [0, 1] onto a curve given by evenly spaced samples: it finds the segment
 * holding the input and blends that segment's two neighbouring samples through
 * ViewColorHelper.lerp.
 */
package app.animation2;

import android.view.animation.Interpolator;

import colors.ViewColorHelper;

public abstract class FloatArrayInterpolator implements Interpolator {

    public final float[] values;
    public final float segmentSize;

    public FloatArrayInterpolator(float[] values) {
        this.values = values;
        segmentSize = 1 / (float) (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1) {
            return 1;
        }
        if (input <= 0) {
            return 0;
        }

        // Pick the segment the input falls into and interpolate between its two sample values
        final int idx1 = Math.min((int) ((values.length - 1) * input), values.length - 2);
        // This is the fraction of the way through the segment. With 5 values (segmentSize 0.25)
        // and input 0.6, idx1 = min(2, 3) = 2 and lerp = (0.6 - 0.5) / 0.25 = 0.4. The min keeps
        // idx1 + 1 inside the array.
        final float lerp = (input - (idx1 * segmentSize)) / segmentSize;

        final float value1 = values[idx1];
        final float value2 = values[idx1 + 1];
        return ViewColorHelper.lerp(value2, value1, lerp, value1);
    }

}
