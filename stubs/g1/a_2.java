// Stand-in for AndroidX PagerAdapter: page count and page creation for g1.ViewPager, with its data observers.
package g1;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class a_2 {
    public final DataSetObservable a = new DataSetObservable();
    /** The observer of the pager showing this adapter. */
    public DataSetObserver b;

    public int a() {
        return 0;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object page) {
    }
}
