/*
 * Compares preview sizes by area using long products, so very large dimensions cannot overflow.
 * Equal areas such as 1280 by 720 and 720 by 1280 fall back to width, which puts 720 by 1280
 * first.
 */
package app.util;

import app.model.PreviewSize;

import java.util.Comparator;

/**
 * Orders sizes from smallest to largest area (ties by width), so the last entry is the largest.
 */
public final class SizeComparator implements Comparator<PreviewSize> {
    public final int kind;

    public SizeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(PreviewSize a, PreviewSize b) {
        int byArea = Long.compare((long) a.width * a.height, (long) b.width * b.height);
        return byArea != 0 ? byArea : Integer.compare(a.width, b.width);
    }
}
