// Stand-in for the ExoPlayer PlayerView: a SurfaceView the player draws on, letterboxed to the video size; no controls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import media.PlayerController;

public class PlayerView extends ViewGroup implements SurfaceHolder.Callback {
    public final SurfaceView surfaceView;
    public PlayerController player;
    public int videoWidth, videoHeight;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        this.surfaceView = new SurfaceView(context);
        this.surfaceView.getHolder().addCallback(this);
        addView(this.surfaceView);
    }

    /**
     * The library's setPlayer first detaches the old player by removing its listener and clearing
     * its video surface. Here the old player keeps its size listener and its output.
     */
    public void setPlayer(PlayerController player) {
        this.player = player;
        player.mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            this.videoWidth = width;
            this.videoHeight = height;
            requestLayout();
        });
        // The host's holder may have no surface yet (null); surfaceCreated hands it on later.
        if (this.surfaceView.getHolder().getSurface() != null && this.surfaceView.getHolder().getSurface().isValid()) {
            player.setVideoOutput(this.surfaceView.getHolder().getSurface());
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(0, widthSpec), height = getDefaultSize(0, heightSpec);
        int w = width, h = height;
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            if ((long) width * this.videoHeight > (long) height * this.videoWidth) {
                w = (int) ((long) height * this.videoWidth / this.videoHeight);
            } else {
                h = (int) ((long) width * this.videoHeight / this.videoWidth);
            }
        }
        this.surfaceView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = this.surfaceView.getMeasuredWidth(), h = this.surfaceView.getMeasuredHeight();
        int x = (r - l - w) / 2, y = (b - t - h) / 2;
        this.surfaceView.layout(x, y, x + w, y + h);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (this.player != null) {
            this.player.setVideoOutput(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.player != null) {
            this.player.setVideoOutput(null);
        }
    }
}
