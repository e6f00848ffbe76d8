/*
 * Builds a full-screen black photo viewer in code. It has a ViewPager fed by ImagePagerAdapter, a
 * page counter centred at the top and a back label at the top start. The photo list is read off
 * the main thread through BackgroundExecutor, then handed to the UI thread in two posts that run
 * in order. Page changes go to PageChangeListener, and taps on the back label go to the adapter
 * object.
 */
package com.teltaro.icamera;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.inspectorcampro.app.R;
import com.teltaro.icamera.views.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;

import app.core.SensorControlManager;
import app.privodex.TaskRunner;
import app.runtime.BackgroundExecutor;
import app.task.CallbackTask;
import app.ui.BaseToastActivity;
import app.ui.ImagePagerAdapter;
import app.ui.ImagePagerUpdateRunnable;
import app.ui.PageChangeListener;

/**
 * Pages through all saved photos, starting at the "filePath" (or "position") extra. A tap on a
 * photo shows the back control, which hides again after a few seconds.
 */
public class ImagePagerActivity extends BaseToastActivity {
    public final ArrayList<String> imagePaths = new ArrayList<>();
    public TextView counterText;
    public int currentPosition;
    public androidx.viewpager.widget.PagerAdapter pagerAdapter;
    public ViewPagerFixed viewPager;
    public View controls;
    /**
     * holder must be declared before hideControls, which is built around it. Field initialisers
     * run top to bottom, so swapping them would pass null.
     */
    public final SensorControlManager holder = new SensorControlManager(this, 5);
    public final Runnable hideControls = new ImagePagerUpdateRunnable(holder, 1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPagerFixed(this);
        pagerAdapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        root.addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This converts 16 dp to pixels, for example 32 px at density 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        counterText = new TextView(this);
        counterText.setTextColor(Color.WHITE);
        counterText.setPadding(pad, pad, pad, pad);
        // -2 is WRAP_CONTENT for both width and height.
        root.addView(counterText, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        TextView back = new TextView(this);
        back.setText(R.string.inspector_back);
        back.setTextColor(Color.WHITE);
        back.setPadding(pad, pad, pad, pad);
        // The adapter also serves as the back label's click listener, so the cast relies on
        // ImagePagerAdapter implementing View.OnClickListener.
        back.setOnClickListener((ImagePagerAdapter) pagerAdapter);
        controls = back;
        root.addView(controls, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        setContentView(root);
        // getFilesDir() is app-private storage, so listing this folder needs no storage
        // permission.
        final File dir = new File(getFilesDir() + "/Inspectorcam ProPhotos");
        // runOnUiThread called from a background thread posts to the main queue, so the TaskRunner
        // carrying the paths always runs before the update runnable.
        BackgroundExecutor.executor.execute(() -> {
            // Newest first, the order of the media list.
            ArrayList<String> paths = CallbackTask.listPaths(dir);
            runOnUiThread(new TaskRunner(holder, 4, paths));
            runOnUiThread(new ImagePagerUpdateRunnable(holder, 0));
        });
    }
}
