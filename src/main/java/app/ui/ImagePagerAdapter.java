package app.ui;

import android.view.LayoutInflater;

import com.teltaro.icamera.ImagePagerActivity;

public final class ImagePagerAdapter extends g1.a_2 {

    public final ImagePagerActivity activity;

    public final LayoutInflater inflater;

    public ImagePagerAdapter(final ImagePagerActivity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int a() {
        // The page count reads imagePaths live, so observers must be notified whenever that list
        // changes.
        return this.activity.imagePaths.size();
    }

}
