// Stand-in for AndroidX PagerAdapter: page count and page creation for ViewPager, with its data observers.
package androidx.viewpager.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public final DataSetObservable observable = new DataSetObservable();
    /** The observer of the pager showing this adapter. */
    public DataSetObserver pagerObserver;

    public int getCount() {
        // AndroidX declares getCount abstract; here it defaults to 0.
        return 0;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object page) {
    }
}
