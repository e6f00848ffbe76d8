package com.teltaro.icamera.views;

import android.content.Context;

/**
 * The image pager's ViewPager.
 */
public class ViewPagerFixed extends g1.ViewPager {
    public ViewPagerFixed(Context context) {
        super(context);
    }
}
