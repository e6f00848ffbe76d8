/*
 * Scales a document's and a page's pdfium Size into FloatSize values according to the ordinal of a
 * FitPolicy, using three static helpers that floor the derived dimension. The constructor picks a
 * branch, computes one helper result for each Size, and publishes the chosen scale factors in
 * public fields.
 */
package app.pdf;

import com.shockwave.pdfium.util.Size;

import geometry.FloatSize;

public final class PageSizeCalculator {
	/**
	 * Calculated page scale
	 */
	public float scale;
	public final FloatSize scaledSize;
	public final FloatSize fitSize;
	public float fitScale;

	public final FitPolicy fitPolicy;
	public final Size pageSize;
	public final boolean keepAspect;

	/**
	 * @param fitPolicy  Fit policy of the pages
	 */
	public PageSizeCalculator(final FitPolicy fitPolicy, final Size docSize
		, final Size originalMaxWidth, final Size maxHeight, final boolean keepAspect) {
		final float maxWidth = maxHeight.b;
		final float maxHeight2 = maxHeight.a;
		this.fitPolicy = fitPolicy;
		pageSize = maxHeight;
		this.keepAspect = keepAspect;
		// Ordinal 1 sets only fitScale, ordinal 2 sets both factors, and any other ordinal sets
		// only scale; a factor that is not set stays 0.
		switch (fitPolicy.ordinal()) {
		case 1:
			fitScale = (scaledSize = fitWidth(originalMaxWidth, maxWidth)).width / originalMaxWidth.b;
			fitSize = fitWidth(docSize, docSize.b * fitScale);
			break;
		case 2:
			final FloatSize docFit = fitInside(docSize, maxHeight2, maxWidth);
			final float dw = docSize.a;
			final float nw = docFit.height;
			final float newDocWidth = originalMaxWidth.a * (nw / dw);
			fitScale = (scaledSize = fitInside(originalMaxWidth, newDocWidth, maxWidth)).width / originalMaxWidth.b;
			scale = (fitSize = fitInside(docSize, maxHeight2, docSize.b * fitScale)).height / dw;
			break;
		default:
			scale = (fitSize = fitHeight(docSize, maxHeight2)).height / docSize.a;
			scaledSize = fitHeight(originalMaxWidth, originalMaxWidth.a * scale);
			break;
		}
	}

	public static FloatSize fitHeight(final Size docSize, final float maxHeight) {
		final float ratio = docSize.a / (float)docSize.b;
		return new FloatSize(maxHeight, (float)Math.floor(maxHeight / ratio));
	}

	public static FloatSize fitWidth(final Size docSize, final float maxWidth) {
		final float ratio = docSize.b / (float)docSize.a;
		return new FloatSize((float)Math.floor(maxWidth / ratio), maxWidth);
	}

	/**
	 * Example: a ratio of 2 with limits 400 and 150 gives floor(400 / 2) = 200. That exceeds 150,
	 * so the first value becomes floor(2 * 150) = 300 and the result is (300, 150).
	 */
	public static FloatSize fitInside(final Size docSize, float maxWidth, float maxHeight) {
		final float ratio = docSize.a / (float)docSize.b;
		final float fitted = (float)Math.floor(maxWidth / ratio);
		// 上限を超える場合は上限に合わせてもう一方を計算し直す
		if (fitted > maxHeight) {
			maxWidth = (float)Math.floor(ratio * maxHeight);
		} else {
			maxHeight = fitted;
		}
		return new FloatSize(maxWidth, maxHeight);
	}
}
