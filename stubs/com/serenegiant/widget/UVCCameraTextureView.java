// Stand-in for the UVC camera preview view: no GL; it counts the frames the camera stand-in delivers and runs the frame listener on the UI thread.
package com.serenegiant.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;

import app.video.AspectRatioTextureView;
import app.video.RenderHandler;
import callback.FrameUpdateCallback;

public class UVCCameraTextureView extends AspectRatioTextureView {
    public int rotation;
    public RenderHandler renderHandler;
    public Bitmap tempBitmap;
    public Surface previewSurface;
    public SurfaceTexture input;
    public float zoom = 1.0f;
    public volatile long timestamp;
    public FrameUpdateCallback frameListener;

    public UVCCameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public int getRotate() {
        return rotation;
    }

    public void setRotate(int rotate) {
        rotation = rotate;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Unlike the library view, which gives null until its render thread has a texture, this never
     * gives null: one SurfaceTexture is made on first call and kept, and nothing here draws its
     * frames.
     */
    @Override
    public synchronized SurfaceTexture getSurfaceTexture() {
        if (input == null) {
            input = new SurfaceTexture(0);
        }
        return input;
    }

    public synchronized Surface getSurface() {
        if (previewSurface == null) {
            previewSurface = new Surface(getSurfaceTexture());
        }
        return previewSurface;
    }

    public void setZoomFactor(float zoom) {
        this.zoom = zoom;
    }

    public void setFrameUpdateListener(FrameUpdateCallback listener) {
        frameListener = listener;
    }

    public long getCameraFrameTimestamp() {
        return timestamp;
    }

    // Called by the camera thread for every frame it draws.
    public void onFrame() {
        timestamp++;
        if (frameListener != null) {
            post(frameListener);
        }
    }
}
