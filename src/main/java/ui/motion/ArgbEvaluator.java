/*
 * Animates between two packed ARGB colour integers. Each endpoint is split into alpha and three
 * colour channels, and the colour channels are linearised with a 2.2 power. ViewColorHelper.lerp
 * mixes each channel at the given fraction, and the result is re-encoded and packed into one int
 * again. Alpha is mixed directly, without the power curve.
 */
package ui.motion;

import android.animation.TypeEvaluator;

import colors.ViewColorHelper;

public final class ArgbEvaluator implements TypeEvaluator {

    /**
     * Holds no fields, so this one shared instance can serve every animator.
     */
    public static final ArgbEvaluator INSTANCE = new ArgbEvaluator();

    // Blends the colour channels in linear space, converting from and back to gamma 2.2.
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be boxed Integers; anything else fails this cast.
        int startInt  = (Integer) startValue;
        float startA  = ((startInt >> 24) & 0xff) / 255.0f;
        // A channel byte of 128 becomes 128 / 255 ≈ 0.502, and 0.502^2.2 ≈ 0.22 in linear space.
        float startR  = (float) Math.pow(((startInt >> 16) & 0xff) / 255.0f, 2.2);
        float startG  = (float) Math.pow(((startInt >> 8) & 0xff) / 255.0f, 2.2);
        float startB  = (float) Math.pow((startInt & 0xff) / 255.0f, 2.2);

        int endInt = (Integer) endValue;
        float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = (float) Math.pow(((endInt >> 16) & 0xff) / 255.0f, 2.2);
        float endG = (float) Math.pow(((endInt >> 8) & 0xff) / 255.0f, 2.2);
        float endB = (float) Math.pow((endInt & 0xff) / 255.0f, 2.2);

        float a = ViewColorHelper.lerp(endA, startA, fraction, startA);
        float r = ViewColorHelper.lerp(endR, startR, fraction, startR);
        float g = ViewColorHelper.lerp(endG, startG, fraction, startG);
        float b = ViewColorHelper.lerp(endB, startB, fraction, startB);

        a = a * 255.0f;
        // The inverse power restores the gamma encoding: 0.22^(1/2.2) ≈ 0.502, times 255 gives
        // about 128 again.
        r = (float) Math.pow(r, 1.0 / 2.2) * 255.0f;
        g = (float) Math.pow(g, 1.0 / 2.2) * 255.0f;
        b = (float) Math.pow(b, 1.0 / 2.2) * 255.0f;
        // Each channel is rounded back to 0–255 and shifted into its byte, with alpha in the top
        // byte, so alphas of 128 and above give a negative int, which is the usual ARGB packing.
        return Math.round(a) << 24 | (Math.round(r) << 16) | (Math.round(g) << 8) | Math.round(b);
    }
}
