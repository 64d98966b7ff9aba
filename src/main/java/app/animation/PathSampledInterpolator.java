package app.animation;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

import colors.ViewColorHelper;

/**
 * Pre-samples a {@link Path} into x/y lookup tables and maps an input
 * progress to an output value by binary-searching the x samples and
 * interpolating between the neighbouring y samples.
 */
public final class PathSampledInterpolator implements Interpolator {

    /**
     * Parallel tables filled in path order: xs[i] and ys[i] are the point at the i-th equally
     * spaced distance along the path.
     */
    public final float[] xs;
    public final float[] ys;

    public PathSampledInterpolator(Path path) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();

        // One sample per 0.002 of path length.
        int sampleCount = (int) (length / 0.002f) + 1;

        this.xs = new float[sampleCount];
        this.ys = new float[sampleCount];

        float[] pos = new float[2];
        for (int i = 0; i < sampleCount; i++) {
            // Divides by sampleCount - 1 so the first sample is the path start and the last is the
            // path end; a length of 1.0 gives 501 samples, 0.002 apart.
            float distance = length * i / (sampleCount - 1);
            measure.getPosTan(distance, pos, null);
            xs[i] = pos[0];
            ys[i] = pos[1];
        }
    }

    @Override
    public float getInterpolation(float inputFraction) {
        if (inputFraction <= 0f) return 0f;
        if (inputFraction >= 1f) return 1f;

        // Binary search xs for the bracketing samples.
        int lo = 0, hi = xs.length - 1;
        // Assumes xs ascends. The loop keeps xs[lo] <= inputFraction < xs[hi] and stops when the
        // two indices are adjacent.
        while (hi - lo > 1) {
            int mid = (lo + hi) >> 1;
            if (inputFraction < xs[mid]) {
                hi = mid;
            } else {
                lo = mid;
            }
        }

        float dx = xs[hi] - xs[lo];
        // Two samples with the same x would divide by zero, so the lower sample's y is returned.
        if (dx == 0f) return ys[lo];
        float t = (inputFraction - xs[lo]) / dx;

        return ViewColorHelper.lerp(ys[hi], ys[lo], t, ys[lo]);
    }
}
