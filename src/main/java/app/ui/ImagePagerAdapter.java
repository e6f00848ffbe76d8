/*
 * Pager adapter that builds one full-size ImageView per path in the activity's image list. Each
 * file is decoded when its page is created, and the view is removed when the pager drops the page.
 * The adapter is also every page's click listener and toggles the controls overlay with a
 * three-second auto-hide.
 */
package app.ui;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltaro.icamera.ImagePagerActivity;

public final class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter implements View.OnClickListener {

    public final ImagePagerActivity activity;

    public final LayoutInflater inflater;

    public ImagePagerAdapter(final ImagePagerActivity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // The count reads the live path list, so the adapter must be notified after that list
        // changes.
        return this.activity.imagePaths.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final ImageView page = new ImageView(this.activity);
        // The file is decoded from disk on every instantiation. A file that cannot be decoded
        // gives a null bitmap and an empty page.
        page.setImageBitmap(BitmapFactory.decodeFile(this.activity.imagePaths.get(position)));
        page.setOnClickListener(this);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object page) {
        container.removeView((View) page);
    }

    @Override
    public void onClick(final View view) {
        // The back control closes the pager; a tap on a photo toggles the controls.
        final View controls = this.activity.controls;
        if (view == controls) {
            this.activity.finish();
            return;
        }
        // A pending hide is removed first, so a re-shown overlay always gets a fresh 3000 ms
        // timer.
        controls.removeCallbacks(this.activity.hideControls);
        if (controls.getVisibility() == View.VISIBLE) {
            controls.setVisibility(View.GONE);
        } else {
            controls.setVisibility(View.VISIBLE);
            controls.postDelayed(this.activity.hideControls, 3000L);
        }
    }
}
