/*
 * Runnable for the image pager screen, keyed by an action code. Code 0 tells the pager adapter its
 * data changed, jumps to the image named by the intent's file path or position extra, updates the
 * counter and hides the controls. Any other code only hides the controls. Both paths read the
 * activity from the holder's target field.
 */
package app.ui;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;

import com.teltaro.icamera.ImagePagerActivity;

import java.util.ArrayList;

import app.core.SensorControlManager;

public final class ImagePagerUpdateRunnable implements Runnable {

    public final int action;
    public final SensorControlManager holder;

    public ImagePagerUpdateRunnable(final SensorControlManager holder, final int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                final ImagePagerActivity activity = (ImagePagerActivity) this.holder.target;
                final androidx.viewpager.widget.PagerAdapter pagerAdapter = activity.pagerAdapter;
                final ArrayList<String> imagePaths = activity.imagePaths;
                // tell the pager adapter's observers that the data changed
                synchronized (pagerAdapter) {
                    final DataSetObserver observer = pagerAdapter.pagerObserver;
                    if (observer != null) {
                        observer.onChanged();
                    }
                }
                // After the pager observer, every observer registered on the adapter's observable
                // is notified as well.
                pagerAdapter.observable.notifyChanged();
                final Intent intent = activity.getIntent();
                int currentIndex = 0;
                int position1 = intent.getIntExtra("position", 0);
                final String filePath = activity.getIntent().getStringExtra("filePath");
                // A file-path extra overrides the position extra, and a path not found in the list
                // gives index 0. For example, paths [a, b, c] with filePath b give position 1 and
                // the counter "2/3".
                if (filePath != null) {
                    for (int index = 0; index < imagePaths.size(); ++index) {
                        if (filePath.equals(imagePaths.get(index))) {
                            currentIndex = index;
                            break;
                        }
                    }
                    position1 = currentIndex;
                }
                activity.viewPager.setCurrentItem(position1);
                activity.currentPosition = position1;
                activity.counterText.setText((activity.currentPosition + 1) + "/" + imagePaths.size());
                // The controls start hidden after the jump.
                activity.controls.setVisibility(View.GONE);
                return;
            default:
                ((ImagePagerActivity) this.holder.target).controls.setVisibility(View.GONE);
        }
    }
}
