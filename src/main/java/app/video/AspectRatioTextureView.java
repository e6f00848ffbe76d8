/*
 * A TextureView that, once given a positive width-to-height ratio, shrinks its measured size so
 * the content area inside the padding matches that ratio; a ratio of 0 leaves measurement to
 * TextureView unchanged.
 */
package app.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public abstract class AspectRatioTextureView extends TextureView {
    public double aspectRatio;

    /**
     * @return 現在のアスペクト比(width/height)を取得
     */
    public double getAspectRatio() {
        return aspectRatio;
    }

    public AspectRatioTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // アスペクト比が変化していたら再計算
        if (aspectRatio > 0) {
            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            final int lr_padding = getPaddingLeft() + getPaddingRight();
            final int tb_padding = getPaddingTop() + getPaddingBottom();
            // Sizes are read whatever the spec mode, so the size of an UNSPECIFIED spec also feeds
            // this ratio.
            final double ar = (double) (widthSize - lr_padding) / (heightSize - tb_padding);
            // Ratios within 1% are kept as measured. Example: 1000x500 after padding gives ar 2.0;
            // with aspectRatio 1.5 the gap is 25% and aspectRatio is the smaller, so width becomes
            // 500 * 1.5 = 750 and both specs become EXACTLY 750 and 500 plus padding.
            if (Math.abs(aspectRatio / ar - 1.0) > 0.01) {
                // The content shrinks on one side to fit the ratio inside the given space.
                int width = widthSize - lr_padding;
                int height = heightSize - tb_padding;
                if (aspectRatio > ar) {
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + lr_padding, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + tb_padding, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * アスペクト比をセット
     * @param aspectRatio 0以上の値(負の値はIllegalArgumentException)
     */
    public void setAspectRatio(final double aspectRatio) {
        // Zero is accepted and switches the adjustment off.
        if (aspectRatio < 0) {
            throw new IllegalArgumentException();
        }
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }
}
