/*
 * Holds precomputed CAM16 viewing-condition parameters and builds one shared DEFAULT instance in
 * the static initializer from CamColorUtils' white point, background luminance and XYZ-to-RGB
 * matrix. The constructor only stores values, so any other instance needs its parameters computed
 * by the caller.
 */
package app.privodex;

// CAM16 viewing conditions.
public final class ViewingConditions {

    public static final ViewingConditions DEFAULT;

    public final float n;

    // Achromatic response of the adapted white point.
    public final float aw;

    public final float nbb;

    public final float ncb;

    public final float impact;

    public final float nc;

    public final float[] rgbFactors;

    public final float fl;

    public final float flRoot;

    public final float z;

    static {
        float[] whitePoint = CamColorUtils.WHITE_POINT;
        float m = CamColorUtils.backgroundY();
        float[][] xyzToRgb = CamColorUtils.XYZ_TO_RGB;
        float l = (float) (63.66197723675813 * m / 100.0);

        // r_w, g_w and b_w are the white point mapped to RGB, one matrix row each.
        float r_w = (xyzToRgb[0][2] * whitePoint[2]) + ((xyzToRgb[0][1] * whitePoint[1]) + (xyzToRgb[0][0] * whitePoint[0]));

        float g_w = (xyzToRgb[1][2] * whitePoint[2]) + ((xyzToRgb[1][1] * whitePoint[1]) + (xyzToRgb[1][0] * whitePoint[0]));

        float b_w = (xyzToRgb[2][2] * whitePoint[2]) + ((xyzToRgb[2][1] * whitePoint[1]) + (xyzToRgb[2][0] * whitePoint[0]));
        float d;
        if (1.0f >= 0.9) {
            d = 0.69f;
        } else {
            d = 0.655f;
        }

        // f2 is clamped to [0, 1] and weights each rgbFactors entry between 1 (at 0) and 100
        // divided by the white channel (at 1), e.g. f2 0.5 with r_w 80 gives 0.625 + 0.5 = 1.125.
        float f2 = (1.0f - (((float) Math.exp(((-l) - 42.0f) / 92.0f)) * 0.2777778f)) * 1.0f;
        double d2 = f2;
        if (d2 > 1) {
            f2 = 1.0f;
        } else if (d2 < 0) {
            f2 = 0.0f;
        }
        float[] fArr = {(((100.0f / r_w) * f2) + 1.0f) - f2, (((100.0f / g_w) * f2) + 1.0f) - f2, (((100.0f / b_w) * f2) + 1.0f) - f2};
        // With k = 1/(5l+1), fl is k^4 times l plus 0.1 times (1 minus k^4) squared times the cube
        // root of 5l.
        float f3 = 1.0f / ((5.0f * l) + 1.0f);
        float f5 = f3 * f3 * f3 * f3;
        float f6 = 1.0f - f5;
        float cbrt = f5 * l + (0.1f * f6 * f6 * ((float) Math.cbrt(l * 5.0)));
        float m2 = CamColorUtils.backgroundY() / whitePoint[1];

        float sqrt = 1.48f + ((float) Math.sqrt(m2));

        float pow = (0.725f / ((float) Math.pow(m2, 0.2d)));

        float[] fArr2 = {(float) Math.pow(((cbrt * fArr[0]) * r_w) / 100.0d, 0.42d), (float) Math.pow(((cbrt * fArr[1]) * g_w) / 100.0d, 0.42d), (float) Math.pow(((cbrt * fArr[2]) * b_w) / 100.0d, 0.42d)};

        float f7 = fArr2[0];
        float f8 = fArr2[1];
        // Compresses each adapted white channel as 400x/(x+27.13) and weights them by 2, 1 and
        // 0.05; scaled by nbb this gives aw.
        float f9 = (((f7 * 400.0f) / (f7 + 27.13f)) * 2.0f) + (((f8 * 400.0f) / (f8 + 27.13f)) * 1.0f) + (((fArr2[2] * 400.0f) / (fArr2[2] + 27.13f)) * 0.05f);

        DEFAULT = new ViewingConditions(
                m2, // n
                pow * f9, // aw

                pow, // nbb

                pow, // ncb
                d,   // impact
                1.0f,  // nc
                fArr,    // rgbFactors
                cbrt,    // fl
                (float) Math.pow(cbrt, 0.25d), // fl^(1/4)
                sqrt                    // z
        );
    }

    public ViewingConditions(float n, float aw, float nbb, float ncb, float impact, float nc, float[] rgbFactors, float fl, float flRoot, float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.impact = impact;
        this.nc = nc;
        this.rgbFactors = rgbFactors;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }
}
