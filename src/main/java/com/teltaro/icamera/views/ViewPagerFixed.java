/*
 * A ViewPager subclass that adds only a Context constructor, so ImagePagerActivity can build it in
 * code.
 */
package com.teltaro.icamera.views;

import android.content.Context;

/**
 * The image pager's ViewPager.
 */
public class ViewPagerFixed extends androidx.viewpager.widget.ViewPager {
    public ViewPagerFixed(Context context) {
        super(context);
    }
}
