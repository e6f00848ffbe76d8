// Stand-in for AndroidX ViewPager: shows the adapter's current page alone; a horizontal swipe or setCurrentItem changes it.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ViewPager extends FrameLayout {
    public PagerAdapter adapter;
    public int currentItem;
    public int scrollState;
    public Object currentPage;
    public boolean dragging;
    public final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    public final GestureDetector detector;

    public ViewPager(Context context) {
        super(context);
        final int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float dx, float dy) {
                if (!dragging && down != null && Math.abs(move.getX() - down.getX()) > slop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    setScrollState(1);
                }
                return dragging;
            }

            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float vx, float vy) {
                if (!dragging) return false;
                setCurrentItem(currentItem + (vx < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.pagerObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        };
        populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setScrollState(int state) {
        // Only stored: AndroidX also reports each change to listeners' onPageScrollStateChanged.
        scrollState = state;
    }

    public void setCurrentItem(int item) {
        int count = adapter == null ? 0 : adapter.getCount();
        item = Math.max(0, Math.min(item, count - 1));
        if (item == currentItem && currentPage != null) return;
        boolean changed = item != currentItem;
        if (currentPage != null) adapter.destroyItem(this, currentItem, currentPage);
        currentPage = null;
        currentItem = item;
        populate();
        if (changed) for (OnPageChangeListener listener : listeners) listener.onPageSelected(item);
    }

    /** Replaces the shown page with the adapter's page for currentItem. */
    public void populate() {
        if (adapter == null) return;
        if (currentPage != null) adapter.destroyItem(this, currentItem, currentPage);
        currentPage = null;
        int count = adapter.getCount();
        if (count == 0) return;
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        // Only the current page exists; AndroidX also keeps neighbouring pages, one each side by
        // default.
        currentPage = adapter.instantiateItem(this, currentItem);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) dragging = false;
        detector.onTouchEvent(event);
        boolean handled = super.dispatchTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) setScrollState(0);
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public interface OnPageChangeListener {
        /**
         * AndroidX's listener also has onPageScrolled and onPageScrollStateChanged; this one has
         * only onPageSelected.
         */
        void onPageSelected(int position);
    }
}
