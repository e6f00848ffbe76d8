// Stand-in for the UVC camera handler: drives the UVCCamera stand-in on its own thread, draws test frames at the stream size, writes stills (JPEG) and recordings (.mp4 box holding JPEG frames).
package com.serenegiant.usbcameracommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usb.UsbDeviceSession;
import com.serenegiant.widget.UVCCameraTextureView;
import com.teltaro.icamera.MainActivity;

import app.ui.CameraErrorCallback;
import app.ui.UsbEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UVCCameraHandler extends Handler {
    public static int captureWidth, captureHeight, captureRotation;
    public static boolean recordAudio;
    public int rotation;
    public volatile boolean released;
    public volatile boolean opened, previewing, recording;
    public final Context context;
    public final UVCCameraTextureView view;
    public final CopyOnWriteArrayList<CameraErrorCallback> callbacks = new CopyOnWriteArrayList<>();
    public UsbEventListener listener;
    public UVCCamera camera;
    public boolean captureSize;
    public int width, height;
    public Bitmap frame;
    public long frameCount;
    public File videoFile;
    public FileOutputStream video;
    public final Runnable frameTask = this::drawFrame;

    public UVCCameraHandler(Looper looper, MainActivity activity, UVCCameraTextureView view, int width, int height) {
        super(looper);
        this.context = activity.getApplicationContext();
        this.view = view;
        this.width = width;
        this.height = height;
    }

    public static UVCCameraHandler createHandler(MainActivity activity, UVCCameraTextureView view, int width, int height) {
        HandlerThread thread = new HandlerThread("CameraThread");
        thread.start();
        return new UVCCameraHandler(thread.getLooper(), activity, view, width, height);
    }

    public void addCallback(CameraErrorCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(CameraErrorCallback callback) {
        callbacks.remove(callback);
    }

    public void checkReleased() {
        if (released) {
            throw new IllegalStateException("already released");
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setUseCaptureSize(boolean useCaptureSize) {
        captureSize = useCaptureSize;
    }

    // Capture and recording results go to this listener.
    public void setMediaListener(UsbEventListener listener) {
        this.listener = listener;
    }

    // Hardware button listener: the stand-in camera has no button.
    public void setButtonListener(UsbEventListener listener) {
    }

    public void setUseAspectRatio(boolean useAspectRatio) {
    }

    public void startPreview(Surface surface) {
        checkReleased();
        sendMessage(obtainMessage(2, surface));
    }

    public void stopPreview() {
        removeMessages(2);
        previewing = false;
        sendEmptyMessage(3);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0:
                    close();
                    camera = new UVCCamera();
                    camera.open((UsbDeviceSession) msg.obj);
                    opened = true;
                    break;
                case 1:
                    close();
                    break;
                case 2:
                    if (camera != null) {
                        camera.setPreviewSize(width, height);
                        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        previewing = true;
                        removeCallbacks(frameTask);
                        post(frameTask);
                    }
                    break;
                case 3:
                    stopRecording();
                    previewing = false;
                    break;
                case 4:
                    capture(msg.arg1 == 1);
                    break;
                case 5:
                    startRecording();
                    break;
                case 6:
                    stopRecording();
                    break;
                case 8:
                    width = msg.arg1;
                    height = msg.arg2;
                    break;
                case 9:
                    close();
                    getLooper().quit();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            for (CameraErrorCallback callback : callbacks) {
                callback.onError(ex);
            }
        }
    }

    public void close() throws IOException {
        stopRecording();
        previewing = false;
        opened = false;
        if (camera != null) {
            camera.destroy();
            camera = null;
        }
    }

    // A gradient that shifts with the frame number, with the number drawn on it; about 10 frames a second.
    public void drawFrame() {
        // The library handler shows the USB camera's own preview, while nothing here comes from
        // the device: each frame is painted locally.
        if (!previewing) {
            return;
        }
        frameCount++;
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.rgb((int) (frameCount * 8 % 256), 96, 160));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(height / 8f);
        canvas.drawText("#" + frameCount + " " + width + "x" + height, width / 16f, height / 4f, paint);
        if (video != null) {
            frame.compress(Bitmap.CompressFormat.JPEG, 70, video);
        }
        view.onFrame();
        postDelayed(frameTask, 100);
    }

    public void capture(boolean watermark) throws IOException {
        if (frame == null) {
            return;
        }
        int w = captureSize ? captureWidth : width;
        int h = captureSize ? captureHeight : height;
        boolean turned = captureRotation % 180 != 0;
        Bitmap still = Bitmap.createBitmap(turned ? h : w, turned ? w : h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(still);
        Matrix matrix = new Matrix();
        matrix.setScale((float) w / width, (float) h / height);
        matrix.postTranslate(-w / 2f, -h / 2f);
        matrix.postRotate(captureRotation);
        matrix.postTranslate(still.getWidth() / 2f, still.getHeight() / 2f);
        canvas.drawBitmap(frame, matrix, null);
        if (watermark) {
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setTextSize(still.getHeight() / 20f);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            canvas.drawText(time, still.getWidth() * 0.97f, still.getHeight() * 0.95f, paint);
        }
        File file = newFile("Inspectorcam ProPhotos", "IMG_", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            still.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (listener != null) {
            listener.onMediaSaved(still, file.getPath(), true);
        }
    }

    public void startRecording() throws IOException {
        if (recording || !previewing) {
            return;
        }
        // The library handler encodes video (and optionally audio) with MediaCodec into a playable
        // MP4, while this only appends JPEG frames after a bare ftyp and mdat header.
        videoFile = newFile("Inspectorcam ProVideos", "VID_", ".mp4");
        video = new FileOutputStream(videoFile);
        // ftyp box, then an mdat box running to the end of the file
        video.write(new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm',
                0, 0, 0, 0, 'm', 'd', 'a', 't'});
        recording = true;
    }

    public void stopRecording() throws IOException {
        if (!recording) {
            return;
        }
        recording = false;
        video.close();
        video = null;
        if (listener != null) {
            listener.onMediaSaved(frame.copy(Bitmap.Config.ARGB_8888, false), videoFile.getPath(), false);
        }
    }

    public File newFile(String folder, String prefix, String suffix) {
        File dir = new File(context.getFilesDir(), folder);
        dir.mkdirs();
        return new File(dir, prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + suffix);
    }
}
