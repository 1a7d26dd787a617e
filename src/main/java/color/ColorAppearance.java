/*
 * Builds a fixed set of viewing-condition values from a white point, adapting luminance,
 * background lightness, surround category and a discount flag, then keeps them as immutable floats
 * behind getters. All the math happens once, in create: the white point becomes cone responses
 * through ColorUtils.CAT02_MATRIX, an adaptation degree is derived and clamped, and per-channel
 * factors, induction terms and an achromatic response follow from these. DEFAULT applies create to
 * ColorUtils.WHITE_POINT with background lightness 50, surround category 2 and no discounting.
 */
package color;

final class ColorAppearance {
    /**
     * Built when the class loads. Its adapting luminance comes from the luminance of lightness 50,
     * scaled by the constant and divided by 100.
     */
    static final ColorAppearance DEFAULT = create(ColorUtils.WHITE_POINT, (float) ((ColorUtils.lightnessToLuminance(50.0f) * 63.66197723675813d) / 100.0d), 50.0f, 2.0f, false);
    private final float backgroundRatio;
    private final float achromaticResponse;
    private final float brightnessInduction;
    private final float colorInduction;
    private final float chromaticInduction;
    private final float surroundFactor;
    /**
     * Three per-channel factors, one each for R, G and B, built from the white point's cone
     * responses and the clamped adaptation degree.
     */
    private final float[] adaptedRgb;
    private final float luminanceAdaptation;
    private final float luminanceAdaptationRoot;
    private final float lightnessExponent;

    private ColorAppearance(float backgroundRatio, float achromaticResponse, float brightnessInduction, float colorInduction, float chromaticInduction, float surroundFactor, float[] adaptedRgb, float luminanceAdaptation, float luminanceAdaptationRoot, float lightnessExponent) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticResponse = achromaticResponse;
        this.brightnessInduction = brightnessInduction;
        this.colorInduction = colorInduction;
        this.chromaticInduction = chromaticInduction;
        this.surroundFactor = surroundFactor;
        this.adaptedRgb = adaptedRgb;
        this.luminanceAdaptation = luminanceAdaptation;
        this.luminanceAdaptationRoot = luminanceAdaptationRoot;
        this.lightnessExponent = lightnessExponent;
    }

    static ColorAppearance create(float[] whitePoint, float adaptingLuminance, float backgroundLightness, float surroundCategory, boolean discountIlluminant) {
        float[][] matrix = ColorUtils.CAT02_MATRIX;
        float whiteX = whitePoint[0];
        float[] row0 = matrix[0];
        float whiteY = whitePoint[1];
        float whiteZ = whitePoint[2];
        // White point converted to cone responses
        float rW = (row0[0] * whiteX) + (row0[1] * whiteY) + (row0[2] * whiteZ);
        float[] row1 = matrix[1];
        float gW = (row1[0] * whiteX) + (row1[1] * whiteY) + (row1[2] * whiteZ);
        float[] row2 = matrix[2];
        float bW = (whiteX * row2[0]) + (whiteY * row2[1]) + (whiteZ * row2[2]);
        // Maps the surround category linearly: 0 gives 0.8, 1 gives 0.9, and 2 (the DEFAULT) gives
        // 1.0.
        float surroundFactor = (surroundCategory / 10.0f) + 0.8f;
        // Piecewise blend: at or above 0.9 the fraction (surroundFactor - 0.9) * 10 runs from 0 at
        // 0.9 to 1 at 1.0 between 0.59 and 0.69. Below 0.9 the blend is between 0.525 and 0.59.
        float chromaticInduction = surroundFactor >= 0.9d ? ColorUtils.interpolate(0.59f, 0.69f, (surroundFactor - 0.9f) * 10.0f) : ColorUtils.interpolate(0.525f, 0.59f, (surroundFactor - 0.8f) * 10.0f);
        float chromaticInduction2;
        if (discountIlluminant) {
            chromaticInduction2 = 1.0f;
        } else {
            // The exponential term shrinks as adapting luminance grows, so the degree approaches
            // surroundFactor for bright conditions.
            chromaticInduction2 = (1.0f - (((float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f)) * 0.2777778f)) * surroundFactor;
        }
        // Clamps the degree to the range 0 to 1 so the channel factors below stay between 1 and
        // 100 divided by the white response.
        if (chromaticInduction2 > 1.0d) {
            chromaticInduction2 = 1.0f;
        } else if (chromaticInduction2 < 0.0d) {
            chromaticInduction2 = 0.0f;
        }
        // Each factor is D * 100 / whiteCone + 1 - D. With D = 1 it is 100 / rW, and with D = 0 it
        // is 1.
        float chromaFactor = ((100.0f / rW) * chromaticInduction2) + 1.0f - chromaticInduction2;
        float chromaticInduction3 = ((100.0f / gW) * chromaticInduction2) + 1.0f - chromaticInduction2;
        float contrastFactor = ((100.0f / bW) * chromaticInduction2) + 1.0f - chromaticInduction2;
        float[] adaptedRgb = {chromaFactor, chromaticInduction3, contrastFactor};
        // k = 1 / (5L + 1). k to the fourth power then weights the linear term against the
        // cube-root term in luminanceAdaptation.
        float adaptationFactor = 1.0f / ((adaptingLuminance * 5.0f) + 1.0f);
        float adaptationFactor2 = adaptationFactor * adaptationFactor * adaptationFactor * adaptationFactor;
        float luminanceAdaptation = (0.1f * (1.0f - adaptationFactor2) * (1.0f - adaptationFactor2) * ((float) Math.cbrt(5.0d * adaptingLuminance))) + (adaptationFactor2 * adaptingLuminance);
        // Dividing by whitePoint[1] needs a nonzero white Y.
        float backgroundRatio = ColorUtils.lightnessToLuminance(backgroundLightness) / whitePoint[1];
        // For example, a background ratio of 0.2 gives 1.48 + 0.447, about 1.93.
        float lightnessExponent = ((float) Math.sqrt(backgroundRatio)) + 1.48f;
        // brightnessInduction and colorInduction both take this single value, 0.725 / ratio^0.2.
        float backgroundInduction = 0.725f / ((float) Math.pow(backgroundRatio, 0.2d));
        float brightnessInduction = backgroundInduction;
        float colorInduction = backgroundInduction;
        // Each adapted white channel is scaled by luminanceAdaptation, divided by 100, then raised
        // to 0.42.
        float[] adaptedCone = {
                (float) Math.pow(((adaptedRgb[0] * luminanceAdaptation) * rW) / 100.0d, 0.42d),
                (float) Math.pow(((adaptedRgb[1] * luminanceAdaptation) * gW) / 100.0d, 0.42d),
                (float) Math.pow(((adaptedRgb[2] * luminanceAdaptation) * bW) / 100.0d, 0.42d)};
        // Compresses each value as 400x / (x + 27.13). For example, x = 27.13 yields 200, and the
        // result always stays below 400.
        float[] chromaticResponse = {
                (adaptedCone[0] * 400.0f) / (adaptedCone[0] + 27.13f),
                (adaptedCone[1] * 400.0f) / (adaptedCone[1] + 27.13f),
                (400.0f * adaptedCone[2]) / (adaptedCone[2] + 27.13f)};
        // Weighted sum 2R + G + 0.05B, scaled by the background induction.
        float achromaticResponse = ((chromaticResponse[0] * 2.0f) + chromaticResponse[1] + (chromaticResponse[2] * 0.05f)) * backgroundInduction;
        // The value passed as luminanceAdaptationRoot is the fourth root of luminanceAdaptation.
        return new ColorAppearance(backgroundRatio, achromaticResponse, brightnessInduction, colorInduction, chromaticInduction, surroundFactor, adaptedRgb, luminanceAdaptation, (float) Math.pow(luminanceAdaptation, 0.25d), lightnessExponent);
    }

    float getAchromaticResponse() {
        return this.achromaticResponse;
    }

    float getChromaticInduction() {
        return this.chromaticInduction;
    }

    float getLuminanceAdaptation() {
        return this.luminanceAdaptation;
    }

    float getLuminanceAdaptationRoot() {
        return this.luminanceAdaptationRoot;
    }

    float getBackgroundRatio() {
        return this.backgroundRatio;
    }

    float getBrightnessInduction() {
        return this.brightnessInduction;
    }

    float getSurroundFactor() {
        return this.surroundFactor;
    }

    float getColorInduction() {
        return this.colorInduction;
    }

    /**
     * Returns the internal array itself, so writes by a caller change this instance, DEFAULT
     * included.
     */
    float[] getAdaptedRgb() {
        return this.adaptedRgb;
    }

    float getLightnessExponent() {
        return this.lightnessExponent;
    }
}
