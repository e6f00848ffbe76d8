/*
 * Keeps the activity's position and its one-based counter text in step with the selected page. For
 * example, page index 2 of 5 shows "3/5".
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

import com.teltaro.icamera.ImagePagerActivity;

/**
 * pager 页面切换监听器，用于更新计数器
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final ImagePagerActivity activity;

    public PageChangeListener(final ImagePagerActivity activity) {
        this.activity = activity;
    }

    public void onPageSelected(final int position) {
        this.activity.counterText.setText((position + 1) + "/" + this.activity.imagePaths.size());
        this.activity.currentPosition = position;
    }
}
