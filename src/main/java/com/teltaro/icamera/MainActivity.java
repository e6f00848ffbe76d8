/*
 * Runs the camera screen for a USB video camera: it shows the live preview through
 * UVCCameraHandler, takes photos, records video and switches between two sensors on the device.
 * onStart creates a USBMonitor and a camera handler, wires the listeners and registers the
 * monitor. onStop tears down the preview, the render handler and the monitor, and onDestroy
 * releases the handler. Lens switching takes one of two paths. switchSensorCamera sends a control
 * transfer on the camera handler thread and reports back on the UI thread through
 * completeSensorSwitch. switchSensorSameDisplay reopens the camera through tasks stamped with a
 * sensorState token and checked by isSameDisplayAttemptCurrent. relayoutPreview sizes the preview
 * from computeAspectRatio and the maxW/maxH box, then applyViewRotation scales and rotates it.
 */
package com.teltaro.icamera;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.view.SubMenu;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import cutout.DisplayCutoutHelper;
import androidx.emoji2.text.o_2;

import accessibility.ViewCommand;

import base.HandlerThreadGuard;

import callback.FrameUpdateCallback;

import camera.DisplaySwitchState;
import camera.LedControlManager;
import app.model.PreviewSize;
import camera.RecordTimer;
import camera.SoundPlayer;

import com.inspectorcampro.app.R;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UsbDeviceSession;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.widget.UVCCameraTextureView;

import compat.WindowApi29;

import app.core.AppSettings;
import app.core.SensorControlManager;

import systembars.EdgeToEdgeHelper;

import encoder.EncoderSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import viewcompat.ViewCompatUtil;
import viewcompat.ViewInsetsCompat;
import viewcompat.WindowInsetsControllerImpl;
import viewcompat.WindowInsetsControllerApi26;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityActionCompat;
import app.viewsupport.ViewTagProperty;

import app.privodex.TaskRunner;
import app.runtime.AppLog;
import app.runtime.MainThreadHandler;

import app.ui.ActivityRetryTask;
import app.ui.CameraErrorCallback;
import app.ui.CameraPopupMenuListener;
import app.ui.CameraRetryTask;
import app.ui.CameraSwitchTask;
import app.ui.DelayedCameraTask;
import app.ui.LedMenuListener;
import app.ui.MainActivityClickListener;
import app.ui.MainLayoutListener;
import app.ui.SensorRunnable;
import app.ui.UsbEventListener;
import app.video.RenderHandler;
import app.ui.WindowInsetsPaddingListener;

public final class MainActivity extends HandlerThreadGuard {
    /**
     * Static, so the last successful switch and its target survive a new activity instance;
     * completeSensorSwitch writes both, and switchSensorCamera reads lastSensorIndex to decide
     * which lens to fall back to.
     */
    public static boolean sensorSwitched;
    public static int lastSensorIndex = -1;
    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor();

    public boolean sensorFallbackPending;
    public ImageView mediaThumb;
    public String currentCameraId;
    public boolean modeDisabled;
    /**
     * 1 is photo mode and 2 is video mode; toggleCaptureMode flips between them and onShutterClick
     * branches on them.
     */
    public int captureMode;
    public ImageView rotateButton;
    public ImageView recorderSwitch;
    public ImageView mainCursor;
    public int previewWidth;
    public int previewHeight;
    public boolean soundEnabled;
    public boolean cursorVisible;
    public boolean audioEnabled;
    public TextView dualCameraSwitch;
    public TextView mainCameraSwitch;
    public TextView sideCameraSwitch;
    public boolean sensorInProgress;
    public volatile boolean mIsActive;
    public boolean previewReady;
    public USBMonitor usbMonitor;
    public UVCCameraHandler cameraHandler;
    public View lensesView;
    public UVCCameraTextureView previewView;
    /**
     * maxW and maxH are the box the preview must fit in; relayoutPreview returns early and
     * applyViewRotation falls back to a scale of 1 while either one is 0.
     */
    public int maxW;
    public ImageView shutterButton;
    public int maxH;
    public UVCCameraTextureView cameraView;
    public ValueAnimator rotationAnimator;
    public SoundPlayer soundPlayer;
    public ConstraintLayout rootLayout;
    public RecordTimer recordTimer;
    public boolean dualCameraSelected;
    public boolean mainCameraSelected;
    public TextView savedNotice;
    public boolean sideCameraSelected;
    public View shutterFlash;
    public View previewPlaceholder;
    public View previewLoading;
    public ImageView zoomButton;
    public View previewFailed;
    public LedControlManager ledControlManager;
    public boolean previewVisible;
    public SensorControlManager sensorController;
    public long lastCameraFrameTime;
    public UsbDeviceSession cameraDevice;

    /**
     * Indexed by zoomLevel in onResume, so zoomLevel must stay 0 or 1.
     */
    public final float[] zoomFactors = {1.0f, 0.58823526f};

    /**
     * Set after the first requestPermission call and cleared in onStart, where a new USBMonitor is
     * created.
     */
    public boolean deviceSent = false;

    /**
     * Kept as single instances so removeCallbacks can cancel an earlier posting before the same
     * task is posted again.
     */
    public final SensorRunnable hideNoticeTask = new SensorRunnable(this, 6);
    public final SensorRunnable hidePlaceholderTask = new SensorRunnable(this, 7);

    public boolean shutterEnabled = true;

    public final UsbEventListener cameraCallback = new UsbEventListener(this);

    /**
     * Also used as the lock for every read and write of its mode, token and frame fields in this
     * class, because camera tasks reach it from other threads.
     */
    public final DisplaySwitchState sensorState;

    /**
     * Wall-clock time in milliseconds; switchSensorCamera ignores clicks until this time and
     * pushes it 800 ms ahead on each accepted switch.
     */
    public long sensorCooldownUntil = 0;
    public boolean waitingPreviewFrame = false;
    /**
     * Incremented in completeSensorSwitch both when a live frame wait starts and when a switch
     * fails, so each frame wait carries its own number.
     */
    public int cameraFrameToken = 0;
    /**
     * Set when a sensor switch fails; isSensorAvailable then reports false, and switchSensorCamera
     * ignores further switches while it stays set.
     */
    public boolean lockedUntilReconnect = false;
    public long waitStartTime = 0;
    public int openAttemptToken = 0;
    public int openToken = 0;
    public long sensorTransitionStartTime = 0;
    public long lastAttemptTime = 0;
    public long lastPreviewTime = 0;
    public boolean imageFormatRetryPending = false;
    public boolean sensorSwitching = false;
    public int previewFrameToken = 0;
    /**
     * Both stay -1 until they are set from a device; the trace logs print -1 in hex as ffffffff.
     */
    public int vendorId = -1;
    public int productId = -1;

    public final CameraErrorCallback sensorCallback = new CameraErrorCallback(this);

    public boolean cameraReleased = false;
    public boolean sensorSupported = false;
    public int zoomLevel = 0;
    /**
     * Compared with each menu item's sensor index in addSensorMenuItem to decide which item is
     * checked.
     */
    public int selectedSensor = 1;

    // Connection, frame and teardown state shared with the USB listener and camera tasks.
    public static boolean useLongPreviewDelay;
    public final CancellationSignal connectWatchdog = new CancellationSignal();
    public boolean finishing;
    public boolean sensorWaiting;
    public boolean deviceDetached;
    public boolean acceptingConnections;
    public String cameraName;
    public boolean awaitingRotationFrame;
    public boolean recoveryInProgress;
    public int sensorRetryCount;
    public boolean pendingRecording;
    public boolean operationInProgress;
    public boolean previewStarted;
    public boolean cameraOpened;
    public boolean firstFrameReceived;
    public int previewGeneration;
    public boolean sensorStateInitialized;
    public boolean previewConfigured;
    public boolean previewSizeApplied;
    public boolean streamingStarted;

    public final UsbEventListener usbListener = new UsbEventListener(this);
    public final UsbEventListener cameraListener = new UsbEventListener(this);

    public final MainActivityClickListener clickListener = new MainActivityClickListener(this, 3);

    /**
     * A mode of -1 means no same-display sensor mode is active, so getSensorIndex reads the saved
     * setting instead.
     */
    public MainActivity() {
        DisplaySwitchState state = new DisplaySwitchState();
        state.mode = -1;
        sensorState = state;
    }

    /**
     * devices.get(0) throws if the list is empty. deviceSent limits the requestPermission call to
     * one device per monitor; onStart and the recovery reset it.
     */
    public final void checkUsbDevices() {
        List<DeviceFilter> devices = DeviceFilter.getDeviceFilters(this);
        // Only the first device filter is used to query the monitor, and only the first matching
        // device is then considered.
        ArrayList<UsbDevice> vblist = usbMonitor.getDeviceList(devices.get(0));
        if (!vblist.isEmpty()) {
            AppLog.logDebug("DevicesList: " + vblist.size());
            UsbDevice device = vblist.get(0);

            AppLog.logDebug("get device Vid = " + device.getVendorId());
            AppLog.logDebug("get device Pid = " + device.getProductId());

            if (!deviceSent) {
                usbMonitor.requestPermission(device);
                deviceSent = true;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window setup runs before setContentView so that the layout is inflated into a window
        // that already draws edge to edge.
        EdgeToEdgeHelper.enableEdgeToEdge(getWindow());
        if (Build.VERSION.SDK_INT >= 28) {
            DisplayCutoutHelper.enableShortEdges(getWindow());
        }
        if (Build.VERSION.SDK_INT >= 29) {
            WindowApi29.apply(getWindow());
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_main);


        final View container = findViewById(R.id.main_container);
        final View topBar = findViewById(R.id.main_top);
        final View bottomBar = findViewById(R.id.main_bottom);

        // The container's and bars' paddings and bar heights are captured as inflated, before any
        // insets are applied, and handed to the listener as its base values.
        WindowInsetsPaddingListener insetsListener =
                new WindowInsetsPaddingListener(
                        container.getPaddingLeft(),
                        container.getPaddingTop(),
                        container.getPaddingRight(),
                        container.getPaddingBottom(),

                        topBar,
                        topBar.getPaddingLeft(),
                        topBar.getPaddingTop(),
                        topBar.getPaddingRight(),
                        topBar.getPaddingBottom(),
                        topBar.getLayoutParams().height,
                        bottomBar,
                        bottomBar.getPaddingLeft(),
                        bottomBar.getPaddingTop(),
                        bottomBar.getPaddingRight(),
                        bottomBar.getPaddingBottom(),
                        bottomBar.getLayoutParams().height
                );

        ViewInsetsCompat.setOnApplyWindowInsetsListener(container, insetsListener);
        // Requests a fresh insets pass so the listener runs once now instead of waiting for the
        // next system change.
        ViewCompatUtil.requestApplyInsets(container);

        // 获取布局引用
        rootLayout = findViewById(R.id.camera_root);
        lensesView = findViewById(R.id.inspector_camera_lenses);
        cameraView = findViewById(R.id.camera_view);
        cameraView.setFrameUpdateListener(new FrameUpdateCallback(this, 14));
        previewPlaceholder = findViewById(R.id.inspector_preview_placeholder);
        previewLoading = findViewById(R.id.inspector_preview_loading);
        previewFailed = findViewById(R.id.inspector_preview_failed);
        findViewById(R.id.inspector_preview_retry).setOnClickListener(new MainActivityClickListener(this, 0));
        final ImageView close = findViewById(R.id.iv_camera_back);
        final TextView timeTextView = findViewById(R.id.tv_record_time);
        savedNotice = findViewById(R.id.inspector_photo_saved_notice);
        shutterFlash = findViewById(R.id.inspector_shutter_flash);
        mainCursor = findViewById(R.id.main_cursor);

        recorderSwitch = findViewById(R.id.recorder_switch);
        dualCameraSwitch = findViewById(R.id.dualcamera_switch);
        mainCameraSwitch = findViewById(R.id.maincamera_switch);
        sideCameraSwitch = findViewById(R.id.sidecamera_switch);
        mediaThumb = (ImageView) findViewById(R.id.iv_main_media);
        shutterButton = (ImageView) findViewById(R.id.iv_camera_take);
        rotateButton = (ImageView) findViewById(R.id.iv_set_rotation);
        zoomButton = (ImageView) findViewById(R.id.zoom_view);

        final ImageView toFolder = findViewById(R.id.to_Folder);


        // In legacy mode the saved sensor mode chooses the selected lens: 0 selects dual, 2
        // selects main and 1 selects side. The same mapping is written back by
        // updateSensorSelection.
        if (AppSettings.legacyCameraMode) {
            dualCameraSwitch.setVisibility(View.VISIBLE);
            dualCameraSwitch.setEnabled(true);

            dualCameraSelected = AppSettings.getSensorMode(this) == 0;


            dualCameraSwitch.setSelected(dualCameraSelected);
        } else {
            dualCameraSelected = false;
            dualCameraSwitch.setSelected(false);
        }

        if (AppSettings.legacyCameraMode) {
            mainCameraSelected = AppSettings.getSensorMode(this) == 2;


            mainCameraSwitch.setSelected(mainCameraSelected);

            mainCameraSwitch.setVisibility(View.VISIBLE);
            mainCameraSwitch.setEnabled(true);
        } else {
            mainCameraSelected = false;
            mainCameraSwitch.setSelected(false);
        }
        if (AppSettings.legacyCameraMode) {
            sideCameraSelected = AppSettings.getSensorMode(this) == 1;


            sideCameraSwitch.setSelected(sideCameraSelected);

            sideCameraSwitch.setVisibility(View.VISIBLE);
            sideCameraSwitch.setEnabled(true);
        } else {
            sideCameraSelected = false;
            sideCameraSwitch.setSelected(false);
        }

        // Called for its side effect of filling previewWidth and previewHeight from the custom
        // sizes; the returned ratio is not used here.
        computeAspectRatio();
        cameraView.addOnLayoutChangeListener(new MainLayoutListener(this, 0));
        rootLayout.addOnLayoutChangeListener(new MainLayoutListener(this, 1));
        cursorVisible = false;
        mainCursor.setVisibility(View.GONE);


        // Reads the sound flag with a default of true and writes it straight back, so the key
        // exists in the preferences after the first launch.
        soundEnabled = getSharedPreferences("SOUND_SP", MODE_PRIVATE)
                .getBoolean("SOUND_SP_KEY", true);
        SharedPreferences.Editor editorSound =
                getSharedPreferences("SOUND_SP", MODE_PRIVATE)
                        .edit();
        editorSound.putBoolean("SOUND_SP_KEY", soundEnabled);
        editorSound.apply();

        soundEnabled = soundEnabled;

        audioEnabled = getSharedPreferences("RECORDER_SP", MODE_PRIVATE)
                .getBoolean("RECORDER_SP_KEY", true);
        // Applies the stored audio flag to the recorder switch and its state description, and
        // saves it again.
        setAudioEnabled(audioEnabled);

        // The screen starts in photo mode with the audio switch hidden; toggleCaptureMode shows
        // that switch in video mode.
        captureMode = 1;
        recorderSwitch.setVisibility(View.GONE);
        shutterButton.setImageResource(R.drawable.inspector_cam_shutter_photo);
        updateModeUi();
        updateLensesVisibility();

        previewView = cameraView;
        close.setOnClickListener(clickListener);
        recordTimer = new RecordTimer(timeTextView);
        mainCursor.setOnClickListener(clickListener);
        recorderSwitch.setOnClickListener(clickListener);
        dualCameraSwitch.setOnClickListener(clickListener);
        mainCameraSwitch.setOnClickListener(clickListener);
        sideCameraSwitch.setOnClickListener(clickListener);
        mediaThumb.setOnClickListener(clickListener);
        findViewById(R.id.inspector_photo_mode).setOnClickListener(new MainActivityClickListener(this, 1));
        findViewById(R.id.inspector_video_mode).setOnClickListener(new MainActivityClickListener(this, 2));
        shutterButton.setOnClickListener(clickListener);
        rotateButton.setOnClickListener(clickListener);
        zoomButton.setOnClickListener(clickListener);
        // Both the selected state and the spoken state description follow zoomLevel; 0 is the
        // normal view and any other value is the close view.
        zoomButton.setSelected(zoomLevel != 0);
        String zoomDescription = getString(zoomLevel != 0
                ? R.string.inspector_camera_zoom_close
                : R.string.inspector_camera_zoom_normal);
        new ViewTagProperty(R.id.tag_state_description, CharSequence.class, 64, 30, 2).set(zoomButton, zoomDescription);

        toFolder.setOnClickListener(clickListener);
        toFolder.setOnLongClickListener(new CameraPopupMenuListener(this));
        // 用 "more" 标签替换该视图已有的同 id 无障碍操作
        AccessibilityActionCompat action = new AccessibilityActionCompat(
                null,
                AccessibilityActionCompat.ACTION_LONG_CLICK.id,
                getString(R.string.inspector_camera_more),
                new ViewCommand(21),
                AccessibilityActionCompat.ACTION_LONG_CLICK.argumentClass
        );
        ViewCompat.ensureAccessibilityDelegate(toFolder);
        int actionId = action.getId();
        List<AccessibilityActionCompat> allowedActions = ViewCompat.getActionList(toFolder);
        // Any action already on the view with the long-click id is removed first, so after the add
        // the view has exactly one long-click action, with the "more" label.
        for (int i = 0; i < allowedActions.size(); i++) {
            if (allowedActions.get(i).getId() == actionId) {
                allowedActions.remove(i);
                break;
            }
        }
        ViewCompat.getActionList(toFolder).add(action);
        // Tells accessibility services that the view's action list has changed.
        ViewCompat.notifyViewAccessibilityStateChanged(toFolder, 0);
        ledControlManager = new LedControlManager();
        // 创建 sensorController 实例
        sensorController = new SensorControlManager(16, false);
        // 不在 onCreate 中 open 设备


        getWindow().setNavigationBarColor(app.res.ResourceColors.get(this, R.color.black));

        Window window = getWindow();
        o_2 keyboardController = new o_2(getWindow().getDecorView());
        WindowInsetsControllerImpl insetsController;
        // API 30 and above wrap the window's insets controller. API 26–29 use
        // WindowInsetsControllerApi26, and older versions use WindowInsetsControllerImpl.
        if (Build.VERSION.SDK_INT >= 30) {
            insetsController = new WindowInsetsControllerImpl(window.getInsetsController(), keyboardController);
            insetsController.window = window;
        } else if (Build.VERSION.SDK_INT >= 26) {
            insetsController = new WindowInsetsControllerApi26(window, keyboardController);
        } else {
            insetsController = new WindowInsetsControllerImpl(window, keyboardController);
        }
        insetsController.setLightStatusBars(false);


        // The controller is built a second time in the same way, this time only to ask for light
        // navigation bar icons.
        Window window1 = getWindow();
        o_2 keyboardController1 = new o_2(getWindow().getDecorView());
        WindowInsetsControllerImpl insetsController1;
        if (Build.VERSION.SDK_INT >= 30) {
            insetsController1 = new WindowInsetsControllerImpl(window1.getInsetsController(), keyboardController1);
            insetsController1.window = window1;
        } else if (Build.VERSION.SDK_INT >= 26) {
            insetsController1 = new WindowInsetsControllerApi26(window1, keyboardController1);
        } else {
            insetsController1 = new WindowInsetsControllerImpl(window1, keyboardController1);
        }
        insetsController1.setLightNavigationBars();
    }

    @Override
    public final void onStart() {
        super.onStart();
        mIsActive = true;
        // Clears any same-display attempt left from before the stop, so its tasks no longer match
        // the current token.
        sensorState.reset();
        previewReady = false;
        usbMonitor = new USBMonitor(this, usbListener);
        // A new monitor has sent no permission request yet.
        deviceSent = false;
        // One sound player serves every start; onDestroy releases it.
        if (soundPlayer == null) soundPlayer = new SoundPlayer(this);
        // Without initialized settings the handler is not built and the activity closes itself.
        if (AppSettings.initialized) {
            showPreviewPlaceholder();
            // The handler is created with the default preview size for the current sensor;
            // updatePreviewSize then sends that same size to the handler as a message.
            PreviewSize size = getDefaultPreviewSize();
            AppLog.logDebug("create camera handler preview size=" + size.width + "x" + size.height);
            cameraHandler = UVCCameraHandler.createHandler(this, previewView, size.width, size.height);
            // Outside legacy mode the handler keeps the preview's aspect ratio.
            boolean useAspectRatio = !AppSettings.legacyCameraMode;
            cameraHandler.setUseAspectRatio(useAspectRatio);
            updatePreviewSize();
            applyPreviewSize();
            cameraHandler.addCallback(sensorCallback);
            cameraHandler.setButtonListener(cameraCallback);
            cameraHandler.setMediaListener(cameraListener);
            // The view's rotation is copied to both the static capture rotation and this handler's
            // rotation; startRecording later sends the handler's value with the record message.
            int rotate = cameraView.getRotate();
            UVCCameraHandler.captureRotation = rotate;
            cameraHandler.rotation = rotate;
            boolean enable = getSharedPreferences("RECORDER_SP", MODE_PRIVATE)
                    .getBoolean("RECORDER_SP_KEY", true);
            UVCCameraHandler.recordAudio = enable;
            // The monitor is registered only after the handler and its callbacks exist, so device
            // events that arrive find them in place.
            usbMonitor.register();
            if (previewView != null) {
                previewView.onResume();
            }
        } else {
            finish();
        }
    }

    public final void showPreviewPlaceholder() {
        // Saves the view's current frame timestamp as the baseline to compare with later frames.
        lastCameraFrameTime = cameraView.getCameraFrameTimestamp();
        previewVisible = false;
        // The shutter stays disabled and dimmed to 0.4 alpha until hidePlaceholder re-enables it.
        shutterButton.setEnabled(false);
        shutterButton.setAlpha(0.4f);
        // Removing before posting keeps a single 20-second timeout pending even when the
        // placeholder is shown several times.
        previewPlaceholder.removeCallbacks(hidePlaceholderTask);
        previewPlaceholder.setVisibility(View.VISIBLE);
        previewLoading.setVisibility(View.VISIBLE);
        previewFailed.setVisibility(View.GONE);
        previewPlaceholder.postDelayed(hidePlaceholderTask, 20000);
    }

    @Override
    public final void onStop() {
        mIsActive = false;
        previewPlaceholder.removeCallbacks(hidePlaceholderTask);
        savedNotice.removeCallbacks(hideNoticeTask);
        savedNotice.setVisibility(View.GONE);
        shutterFlash.animate().cancel();
        shutterFlash.setVisibility(View.GONE);
        sensorState.reset();
        previewReady = false;
        super.onStop();
        // A running rotation animation is cancelled and the view is snapped to its final angle, so
        // it does not stop half turned.
        if (rotationAnimator != null) {
            ValueAnimator animator = rotationAnimator;
            rotationAnimator = null;
            animator.cancel();
            applyViewRotation(cameraView.getRotate());
            rotateButton.setEnabled(true);
        }
        // modeDisabled is set only while recording, so the second branch also stops a recording.
        // Otherwise only the timer is stopped and hidden.
        if (cameraHandler != null && cameraHandler.isRecording()) {
            stopRecording();
        } else if (cameraHandler != null && (modeDisabled || cameraHandler.isRecording())) {
            stopRecording();
        } else {
            if (recordTimer != null) {
                recordTimer.handler.removeCallbacks(recordTimer.tickTask);
                recordTimer.timeView.setVisibility(View.INVISIBLE);
            }
        }
        // The preview is stopped and message 1 is sent only while the camera is open.
        if (cameraHandler != null && cameraHandler.isOpened()) {
            cameraHandler.stopPreview();
            cameraHandler.sendEmptyMessage(1);
        }
        if (previewView != null) {
            previewView.onPause();
            // The render handler is stopped once (while enabled is set) and then dropped. The cached
            // bitmap is recycled and cleared so it is not used after recycling.
            RenderHandler renderHandler = previewView.renderHandler;
            if (renderHandler != null) {
                if (renderHandler.enabled) {
                    renderHandler.enabled = false;
                    renderHandler.removeMessages(1);
                    renderHandler.removeMessages(2);
                    renderHandler.sendEmptyMessage(9);
                }
                previewView.renderHandler = null;
            }
            Bitmap tempBitmap = previewView.tempBitmap;
            if (tempBitmap != null) {
                tempBitmap.recycle();
                previewView.tempBitmap = null;
            }
        }
        // The monitor is unregistered and destroyed, and the field is cleared; onStart creates a
        // new one and resets deviceSent.
        if (usbMonitor != null) {
            usbMonitor.unregister();
            usbMonitor.destroy();
            usbMonitor = null;
        }
    }

    /**
     * Updates the switch, its spoken state and the stored preference together, so the UI and the
     * flag read by onStart and onShutterClick stay in step.
     */
    public final void setAudioEnabled(boolean enabled) {
        recorderSwitch.setSelected(enabled);
        String description = getString(enabled
                ? R.string.inspector_camera_audio_on
                : R.string.inspector_camera_audio_off);
        new ViewTagProperty(R.id.tag_state_description, CharSequence.class, 64, 30, 2).set(recorderSwitch, description);

        SharedPreferences.Editor editor =
                getSharedPreferences("RECORDER_SP", MODE_PRIVATE).edit();
        editor.putBoolean("RECORDER_SP_KEY", enabled);
        editor.apply();

        audioEnabled = enabled;
    }

    @Override
    public final synchronized void onDestroy() {
        finishing = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The handler is released only if its looper thread is still alive; after the field is
        // cleared, later code sees a null handler.
        if (cameraHandler != null && cameraHandler.getLooper().getThread().isAlive()) {
            cameraHandler.removeCallback(sensorCallback);
            cameraHandler.released = true;
            cameraHandler.sendEmptyMessage(9);

            cameraHandler = null;
        }
        previewView = null;
        // Releases the sound pool of the player that onStart created.
        if (soundPlayer != null) soundPlayer.soundPool.release();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Keeps the screen on while the activity is in the foreground; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cameraView.setZoomFactor(zoomFactors[zoomLevel]);
        if (cameraHandler != null) {
            boolean previewOption = AppSettings.previewOption;
            cameraHandler.checkReleased();
            // Sends message 14 with the current preview option as a Boolean.
            cameraHandler.sendMessage(cameraHandler.obtainMessage(
                    14,
                    Boolean.valueOf(previewOption)
            ));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 4 is the RECORD_AUDIO request made in onShutterClick; a grant starts recording
            // at once, and a denial or an empty result shows a toast. Other request codes are
            // ignored.
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecording();
                    return;
                }
                Toast.makeText(this, getString(R.string.text_permission_denied), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        // While recording, back only stops the recording and stays on the screen; a second press
        // then leaves.
        if (cameraHandler.isRecording()) {
            stopRecording();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    /**
     * Returns height divided by width, for example 1080/1920 = 0.5625. It also stores the custom
     * size for the sensor in previewWidth and previewHeight.
     */
    public final float computeAspectRatio() {
        int sensorIndex = getSensorIndex();
        if (StartActivity.customSizes != null && !StartActivity.customSizes.isEmpty()
                && StartActivity.customSizes.size() > sensorIndex) {
            previewWidth = StartActivity.customSizes.get(sensorIndex).width;
            previewHeight = StartActivity.customSizes.get(sensorIndex).height;
            AppLog.logDebug("width = " + previewWidth + " | height= " + previewHeight);

            // With custom sizes the ratio comes from the default preview size rather than from the
            // custom size just read.
            if (AppSettings.useCustomSizes) {
                PreviewSize defaultSize = getDefaultPreviewSize();
                return (float) defaultSize.height / defaultSize.width;
            }
            if (AppSettings.legacyCameraMode) {
                // The fixed legacy ratios match the capture sizes set in applyPreviewSize:
                // 960/2560 = 0.375 for sensor 0 and 1080/1920 = 0.5625 for the others.
                return sensorIndex == 0 ? 0.375f : 0.5625f;
            }
            return (float) previewHeight / previewWidth;
        }

        // 默认比例
        return 0.5f;
    }

    public final void updateLensesVisibility() {
        // The lenses row is shown if at least one of the three switches is visible, and hidden
        // otherwise.
        boolean visible = dualCameraSwitch.getVisibility() == View.VISIBLE
                || mainCameraSwitch.getVisibility() == View.VISIBLE
                || sideCameraSwitch.getVisibility() == View.VISIBLE;
        lensesView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void updateModeUi() {
        boolean photoMode = captureMode == 1;
        TextView photoText = findViewById(R.id.inspector_photo_mode);
        TextView videoText = findViewById(R.id.inspector_video_mode);
        photoText.setSelected(photoMode);
        videoText.setSelected(!photoMode);
        // The selected mode label is white and the other is grey; the shutter's description
        // changes between shoot and start recording.
        photoText.setTextColor(photoMode ? Color.WHITE : 0xffaeafb7);
        videoText.setTextColor(!photoMode ? Color.WHITE : 0xffaeafb7);
        shutterButton.setContentDescription(getString(photoMode
                ? R.string.inspector_camera_shoot
                : R.string.inspector_camera_start_recording));
    }

    public final void applyViewRotation(float targetAngle) {
        int w = cameraView.getWidth();
        int h = cameraView.getHeight();
        // Before layout the view has no size, so nothing is changed.
        if (w <= 0 || h <= 0) return;

        int boxW = maxW, boxH = maxH;

        float scale;

        {
            // This is the fit scale: it makes the rotated bounding box fit inside the box. For a
            // 1600x900 view in a 1600x900 box at 90°, the bounding box is 900x1600, scaleX =
            // 1600/900 = 1.78 and scaleY = 900/1600 = 0.5625, so the scale is 0.5625.
            if (w <= 0 || h <= 0 || boxW <= 0 || boxH <= 0) {
                scale = 1.0f;
            } else {
                double rad = Math.toRadians(targetAngle);
                double sin = Math.abs(Math.sin(rad));
                double cos = Math.abs(Math.cos(rad));
                double finalWidth = w * cos + h * sin;
                double finalHeight = w * sin + h * cos;
                double scaleX = (double) boxW / finalWidth;
                double scaleY = (double) boxH / finalHeight;
                scale = (float) Math.min(scaleX, scaleY);
            }
        }

        // Legacy mode only, and only for non-square views. At 0° the rotated box is 1600x900,
        // which is wider than tall, so the fit scale is kept unchanged.
        if (AppSettings.legacyCameraMode && w > 0 && h > 0 && boxW > 0 && boxH > 0 && w != h) {
            double rad = Math.toRadians(targetAngle);
            double sin = Math.abs(Math.sin(rad));
            double cos = Math.abs(Math.cos(rad));
            double rotatedWidth = h * sin + w * cos;
            double rotatedHeight = h * cos + w * sin;
            // 旋转后更接近竖向时，在“完整显示”和“铺满”两种缩放之间平滑过渡
            if (!(rotatedWidth >= rotatedHeight)) {
                // t is how far the rotated box is from the view's unrotated shape, clamped to 1.
                // At 90° with 1600x900, t = (1600-900)/700 = 1.
                double t = Math.min(1.0, (rotatedHeight - rotatedWidth) / Math.abs(w - h));
                // This is the smoothstep curve 3t² - 2t³, so the scale eases in and out instead of
                // changing linearly with t.
                double easing = (3.0 - t * 2.0) * (t * t);
                float scale2;

                {
                    if (w <= 0 || h <= 0 || boxW <= 0 || boxH <= 0) {
                        scale2 = 1.0f;
                    } else {
                        double rad2 = Math.toRadians(targetAngle);
                        double cos2 = Math.abs(Math.cos(rad2));
                        double sin2 = Math.abs(Math.sin(rad2));
                        // This is the fill scale, which makes the view cover the box. At 90° with
                        // 1600x900, scaleX = 900/1600 = 0.5625 and scaleY = 1600/900 = 1.78, so
                        // the scale is 1.78.
                        double scaleX = (boxH * sin2 + boxW * cos2) / (double) w;
                        double scaleY = (boxH * cos2 + boxW * sin2) / (double) h;
                        scale2 = (float) Math.max(scaleX, scaleY);
                    }
                }

                // The result blends from the fit scale to the fill scale by easing. At 90° the
                // easing is 1, so the scale is 1.78 and the preview fills the box.
                scale = (float) ((scale2 - scale) * easing + scale);
            }
        }

        // Scaling and rotating about the centre keep the preview centred in its laid-out slot.
        cameraView.setPivotX((float) w / 2);
        cameraView.setPivotY((float) h / 2);
        cameraView.setScaleX(scale);
        cameraView.setScaleY(scale);
        cameraView.setRotation(targetAngle);
    }

    /**
     * retryCount limits how many times it waits 200 ms for the surface texture. For example, 3
     * gives at most 4 attempts over 600 ms, after which it returns without starting the preview.
     */
    public final void startPreview(int retryCount) {
        if (AppSettings.legacyCameraMode) {
            return;
        }
        if (previewView == null || cameraHandler == null) {
            logSensorTrace("startPreview abort: camera view or handler null, retryLeft=" + retryCount);
            return;
        }
        SurfaceTexture st = previewView.getSurfaceTexture();
        logSensorTrace("startPreview attempt retryLeft=" + retryCount + ", surfaceReady=" + (st != null));
        if (st == null) {
            if (retryCount > 0) {
                AppLog.logWarning("startPreview: surface is not ready, retryCount=" + retryCount);
                MainThreadHandler.mainHandler.postDelayed(() -> startPreview(retryCount - 1), 200);
            }
            return;
        }
        cameraHandler.startPreview(new Surface(st));

    }

    public final void startRecording() {
        // With custom sizes, recording is refused with a toast unless an encoder exists for the
        // size; the media thumbnail is re-enabled because onShutterClick may have disabled it.
        if (AppSettings.useCustomSizes) {
            PreviewSize size = getPreviewSize();
            if (EncoderSupport.findVideoEncoder(size.width, size.height) == null) {
                mediaThumb.setEnabled(true);
                Toast.makeText(this, getString(R.string.text_video_size_unsupported, size.width, size.height), Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (soundEnabled) {
            // Sound 1 plays at the music stream's current volume relative to the player's
            // maxVolume.
            float volume = soundPlayer.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / soundPlayer.maxVolume;
            soundPlayer.soundPool.play(1, volume, volume, 1, 0, 1.0f);
        }
        savedNotice.removeCallbacks(hideNoticeTask);
        savedNotice.setVisibility(View.GONE);
        // Restarts the timer from now; running the tick at once shows 0 without waiting for the
        // first delay.
        recordTimer.handler.removeCallbacks(recordTimer.tickTask);
        recordTimer.startTime = SystemClock.elapsedRealtime();
        recordTimer.timeView.setVisibility(View.VISIBLE);
        recordTimer.tickTask.run();
        cameraHandler.checkReleased();
        // Message 5 carries the handler's rotation as its first argument.
        cameraHandler.sendMessage(cameraHandler.obtainMessage(5, cameraHandler.rotation, 0));
        // modeDisabled is set here and cleared in resetShutterUi; onStop, toggleCaptureMode and
        // onShutterClick treat it as recording in progress.
        setModeDisabled(true);
        shutterButton.setImageResource(R.drawable.inspector_cam_shutter_stop);
        shutterButton.setContentDescription(getString(R.string.inspector_camera_stop_recording));
    }

    public final void stopRecording() {
        if (soundEnabled) {
            float volume = soundPlayer.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / soundPlayer.maxVolume;
            soundPlayer.soundPool.play(2, volume, volume, 2, 0, 1.0f);
        }
        // Message 6 goes to the camera thread, and the UI follow-up is posted to the UI thread.
        cameraHandler.sendEmptyMessage(6);
        runOnUiThread(new SensorRunnable(this, 3));
    }

    /**
     * While disabled, the mode labels cannot be tapped, and the mode row, adjustments, rotate
     * button and lenses are dimmed to 0.5 alpha.
     */
    public final void setModeDisabled(boolean disabled) {
        modeDisabled = disabled;
        findViewById(R.id.inspector_photo_mode).setEnabled(!disabled);
        findViewById(R.id.inspector_video_mode).setEnabled(!disabled);
        findViewById(R.id.mode_change).setAlpha(disabled ? 0.5f : 1f);
        findViewById(R.id.inspector_camera_adjustments).setAlpha(disabled ? 0.5f : 1f);
        rotateButton.setAlpha(disabled ? 0.5f : 1f);
        lensesView.setAlpha(disabled ? 0.5f : 1f);
    }

    public final void showNotice(int textRes) {
        // Nothing is shown while the record time is visible or the activity is stopping or gone.
        if (!mIsActive || isFinishing() || isDestroyed() || findViewById(R.id.tv_record_time).getVisibility() == View.VISIBLE) {
            return;
        }
        // Removing first restarts the 1.5-second hide timer when notices follow each other
        // quickly.
        savedNotice.removeCallbacks(hideNoticeTask);
        savedNotice.setText(textRes);
        savedNotice.setVisibility(View.VISIBLE);
        savedNotice.postDelayed(hideNoticeTask, 1500);
    }

    public final void hidePlaceholder() {
        // previewVisible makes this run once per placeholder; showPreviewPlaceholder clears it
        // again.
        if (previewVisible || !mIsActive || isFinishing()) {
            return;
        }
        previewVisible = true;
        previewPlaceholder.removeCallbacks(hidePlaceholderTask);
        previewPlaceholder.setVisibility(View.GONE);
        shutterButton.setEnabled(true);
        shutterButton.setAlpha(1f);
    }

    public final void showPreviewFailed() {
        // Once the preview is visible, a late failure does not bring the failed view back.
        if (previewVisible || !mIsActive || isFinishing()) {
            return;
        }
        previewPlaceholder.removeCallbacks(hidePlaceholderTask);
        previewLoading.setVisibility(View.GONE);
        previewFailed.setVisibility(View.VISIBLE);
    }

    public final void handlePreviewFailure(Exception e) {
        new TaskRunner(this, 5, e).run();
    }

    public final boolean isCameraReady() {
        return cameraHandler != null && cameraHandler.isPreviewing();
    }

    public final boolean shouldKeepPreview() {
        // Live switching, with the preview kept running, is used only outside legacy mode and only
        // on devices marked as supporting a sensor switch.
        return !AppSettings.legacyCameraMode && sensorSupported;
    }

    public final void updatePreviewSize() {
        PreviewSize previewSize = getDefaultPreviewSize();
        AppLog.logDebug("update camera preview size=" + previewSize.width + "x" + previewSize.height);
        cameraHandler.checkReleased();
        // Message 8 carries the preview width and height as its two arguments.
        cameraHandler.sendMessage(cameraHandler.obtainMessage(8, previewSize.width, previewSize.height));
    }

    public final void applyPreviewSize() {
        // The three cases are checked in order: custom sizes first, then the fixed legacy sizes,
        // then the size returned by getPreviewSize.
        cameraHandler.setUseCaptureSize(AppSettings.useCustomSizes);
        if (AppSettings.useCustomSizes) {
            PreviewSize size = getPreviewSize();
            UVCCameraHandler.captureWidth = size.width;
            UVCCameraHandler.captureHeight = size.height;
            return;
        }
        if (AppSettings.legacyCameraMode) {
            if (getSensorIndex() == 0) {
                UVCCameraHandler.captureWidth = 2560;
                UVCCameraHandler.captureHeight = 960;
            } else {
                UVCCameraHandler.captureWidth = 1920;
                UVCCameraHandler.captureHeight = 1080;
            }
            return;
        }
        PreviewSize size = getPreviewSize();
        UVCCameraHandler.captureWidth = size.width;
        UVCCameraHandler.captureHeight = size.height;
    }

    public final int getSensorIndex() {
        int mode;
        // The mode is read under the state's lock, because same-display tasks change it.
        synchronized (sensorState) {
            mode = sensorState.mode;
        }
        // 1. 优先返回内存中实际正在生效的型号
        if (AppSettings.legacyCameraMode && mode >= 0) {
            return mode;
        }

        // 2. 否则读取保存的设置
        return AppSettings.getSensorMode(this);
    }

    public final void waitPreviewFrame(int waitToken, int retryLeft) {
        logSensorTrace("wait preview frame token=" + waitToken + ", retryLeft=" + retryLeft);
        // Checks for a frame after 2.5 seconds. The task carries the token it was started with,
        // and completeSensorSwitch increments cameraFrameToken for each new wait or failure.
        MainThreadHandler.mainHandler.postDelayed(new ActivityRetryTask(this, waitToken, retryLeft, 0), 2500);
    }

    /**
     * Undoes startRecording's UI changes: it stops and hides the timer, re-enables the mode
     * controls and restores the shutter icon for the current mode.
     */
    public final void resetShutterUi() {
        recordTimer.handler.removeCallbacks(recordTimer.tickTask);
        recordTimer.timeView.setVisibility(View.INVISIBLE);
        setModeDisabled(false);
        shutterButton.setImageResource(captureMode == 1
                ? R.drawable.inspector_cam_shutter_photo
                : R.drawable.inspector_cam_shutter_video);
        updateLensesVisibility();
        updateModeUi();
    }

    public final void switchSensorCamera(int sensorIndex) {
        logSensorTrace("click switchSensorCamera target=" + sensorIndex);
        // Switches are refused while one is running, after a failure has locked switching, within
        // 800 ms of the last accepted switch, or without a sensor connection.
        if (sensorInProgress || !isSensorAvailable()) {
            logSensorTrace("ignore switch target=" + sensorIndex
                    + ", inProgress=" + sensorInProgress
                    + ", available=" + isSensorAvailable()
                    + ", supported=" + sensorSupported
                    + ", locked=" + lockedUntilReconnect);
            return;
        }
        long now = System.currentTimeMillis();
        if (now < sensorCooldownUntil) {
            logSensorTrace("ignore switch target=" + sensorIndex
                    + ", cooldownLeftMs=" + (sensorCooldownUntil - now));
            return;
        }
        if (sensorController == null || !sensorController.isConnected()) {
            logSensorTrace("abort switch target=" + sensorIndex + ", sensor connection missing");
            showToast(R.string.inspector_lens_switch_disconnected);
            return;
        }
        sensorInProgress = true;
        sensorCooldownUntil = now + 800;
        disableSwitchButtons();

        // The lens to restore on failure is the last successful target if it is 0 or 1; otherwise
        // it is the current selection, with main as 0 and any other as 1.
        final int previousSensor =
                lastSensorIndex == 0 || lastSensorIndex == 1
                        ? lastSensorIndex
                        : (mainCameraSelected ? 0 : 1);

        boolean keepPreviewRunning = shouldKeepPreview();
        boolean wasPreviewing = cameraHandler != null && cameraHandler.isPreviewing();
        int stopSettleMs = 800;
        logSensorTrace("begin switch target=" + sensorIndex
                + ", previous=" + previousSensor
                + ", wasPreviewing=" + wasPreviewing
                + ", keepPreviewRunning=" + keepPreviewRunning
                + ", stopSettleMs=" + stopSettleMs);
        // When the preview is not kept live, it is stopped and the placeholder is shown before the
        // sensor changes.
        if (wasPreviewing && !keepPreviewRunning && cameraHandler != null) {
            showPreviewPlaceholder();
            logSensorTrace("stopPreview before setSensor target=" + sensorIndex);
            cameraHandler.stopPreview();
        }
        if (cameraHandler == null) {
            sensorInProgress = false;
            logSensorTrace("abort switch target=" + sensorIndex + ", camera handler null after stop");
            updateSwitchButtons();
            return;
        }
        // The transfer runs on the camera handler's thread. It starts at once for a live switch of
        // a running preview, and otherwise after 800 ms; retryLeft 1 allows up to two transfers.
        cameraHandler.postDelayed(() -> {
            sendSensorSwitch(sensorIndex, previousSensor, 1, wasPreviewing);
        }, (wasPreviewing && keepPreviewRunning) ? 0 : stopSettleMs);
    }

    public final void switchSensorSameDisplay(int sensorIndex) {
        // The same-display reopen is refused during recording, rotation, a capture in progress,
        // another attempt, or with no open device.
        if (!mIsActive
                || cameraReleased
                || cameraHandler == null
                || cameraDevice == null
                || sensorState.isBusy()
                || cameraHandler.isRecording()
                || !shutterEnabled
                || rotationAnimator != null) {
            return;
        }
        // begin returns a negative token when no attempt can start; otherwise every later step
        // carries this token.
        int token = sensorState.begin(sensorIndex);
        if (token < 0) {
            return;
        }
        previewReady = false;
        showPreviewPlaceholder();
        disableSwitchButtons();
        relayoutPreview();
        reopenSameDisplay(token, cameraHandler, cameraDevice, false);
    }

    public final void reopenSameDisplay(int token, UVCCameraHandler handler, UsbDeviceSession device, boolean reopen) {
        int mode;
        synchronized (sensorState) {
            mode = sensorState.mode;
        }
        logSensorTrace("same-display attempt token=" + token + ", mode=" + mode + ", reopen=" + reopen);
        // A 10-second watchdog is posted on the main thread, and the reopen itself runs on the
        // camera handler's thread.
        MainThreadHandler.mainHandler.postDelayed(new DelayedCameraTask(this, token, handler, device, 2), 10000);
        handler.post(new CameraSwitchTask(this, token, handler, device, reopen, 3));
    }

    public final void startSameDisplayPreview(int token, UVCCameraHandler handler, UsbDeviceSession device, int retryLeft) {
        if (!isSameDisplayAttemptCurrent(token, handler, device)) {
            return;
        }
        if (!handler.isOpened()) {
            retrySameDisplay(token, handler, device, "camera did not open");
            return;
        }
        // Before the preview starts, the frame baseline is recorded under the lock, so the
        // 4-second check can tell whether a new frame arrived.
        Surface surface = previewView.getSurface();
        if (surface != null && surface.isValid()) {
            long frameTimestamp = cameraView.getCameraFrameTimestamp();
            long now = SystemClock.elapsedRealtime();
            synchronized (sensorState) {
                if (sensorState.isCurrent(token)) {
                    sensorState.waitingFrame = true;
                    sensorState.frameTimestamp = frameTimestamp;
                    sensorState.startedAt = now;
                    sensorState.frameCount = 0;
                }
            }
            handler.startPreview(surface);
            MainThreadHandler.mainHandler.postDelayed(new DelayedCameraTask(this, token, handler, device, 1), 4000);
            return;
        }
        // An invalid surface is retried every 200 ms while retryLeft is above 0, then the attempt
        // is treated as failed.
        if (retryLeft > 0) {
            MainThreadHandler.mainHandler.postDelayed(new CameraRetryTask(this, token, handler, device, retryLeft), 200);
            return;
        }
        retrySameDisplay(token, handler, device, "preview surface unavailable");
    }

    public final void retrySameDisplay(int token, UVCCameraHandler handler, UsbDeviceSession device, String reason) {
        if (!isSameDisplayAttemptCurrent(token, handler, device)) {
            return;
        }
        int nextToken = -1;
        // The first failure raises reopenCount from 0 to 1 and reopens under a new, higher token.
        // The second finds reopenCount at 1, leaves nextToken at -1 and reports failure.
        synchronized (sensorState) {
            // 每次尝试最多重新打开一次
            if (sensorState.isCurrent(token) && sensorState.reopenCount < 1) {
                sensorState.reopenCount++;
                sensorState.waitingFrame = false;
                nextToken = ++sensorState.token;
            }
        }
        if (nextToken < 0) {
            onSameDisplayFailed(token, reason);
            return;
        }
        logSensorTrace("same-display reopen after ".concat(reason));
        reopenSameDisplay(nextToken, handler, device, true);
    }

    public final void onSameDisplayFailed(int token, String reason) {
        if (!sensorState.isCurrent(token)) {
            return;
        }
        // After a failure the switch buttons stay disabled; in legacy mode updateSwitchButtons
        // also waits for previewReady, which is now false.
        sensorState.reset();
        previewReady = false;
        disableSwitchButtons();
        relayoutPreview();
        logSensorTrace("same-display failed: ".concat(reason));
        showPreviewFailed();
    }

    public final boolean isSameDisplayAttemptCurrent(int token, UVCCameraHandler handler, UsbDeviceSession device) {
        // Comparing the handler and device objects makes attempts from before a stop or destroy
        // stale once onStart or onDestroy replaces these fields.
        return mIsActive && !cameraReleased && !isFinishing() && sensorState.isCurrent(token)
                && handler == cameraHandler && device == cameraDevice;
    }

    public final void sendSensorSwitch(int sensorIndex,
                                       int previousSensor,
                                       int retryLeft,
                                       boolean resumePreview) {
        logSensorTrace("send setSensor target=" + sensorIndex
                + ", previous=" + previousSensor
                + ", retryLeft=" + retryLeft);
        boolean success = false;
        if (sensorController != null && sensorController.isConnected()) {
            SensorControlManager controller = sensorController;
            if ((UsbDeviceConnection) controller.target != null) {
                // Sensor 0 sends value 0 and any other index sends 1, as the first of two data
                // bytes, with a 1000 ms timeout.
                int value = sensorIndex == 0 ? 0 : 1;
                byte[] data = {(byte) value, 0};
                long startedAt = System.currentTimeMillis();
                // 厂商控制请求：选择当前输出的 sensor
                int result = ((UsbDeviceConnection) controller.target)
                        .controlTransfer(64, 1, 81, 0, data, 2, 1000);
                AppLog.logDebug("SENSOR_SWITCH_TRACE controlTransfer SET_SENSOR value=" + value
                        + ", result=" + result
                        + ", costMs=" + (System.currentTimeMillis() - startedAt)
                        + ", conn=" + System.identityHashCode((UsbDeviceConnection) controller.target));
                AppLog.logDebug("Sensor set to " + value + " result=" + result);
                // controlTransfer returns the number of bytes transferred, or a negative value on
                // error, so only a full 2-byte transfer counts as success.
                if (result == 2) {
                    success = true;
                }
            }
        }
        logSensorTrace("setSensor finished target=" + sensorIndex
                + ", success=" + success
                + ", retryLeft=" + retryLeft);
        boolean finalSuccess = success;
        if (finalSuccess) {
            // The result goes back to the UI thread, because completeSensorSwitch changes views.
            runOnUiThread(() -> completeSensorSwitch(sensorIndex, previousSensor, resumePreview, true));
        } else if (retryLeft <= 0) {
            runOnUiThread(() -> completeSensorSwitch(sensorIndex, previousSensor, resumePreview, false));
        } else {
            AppLog.logWarning("Sensor switch retry: target=" + sensorIndex + " retryCount=" + retryLeft);
            // A failed transfer is retried on the camera handler after 250 ms with one fewer retry
            // left.
            cameraHandler.postDelayed(() -> sendSensorSwitch(sensorIndex, previousSensor, retryLeft - 1, resumePreview), 250);
        }
    }

    public final void completeSensorSwitch(int targetSensor,
                                           int previousSensor,
                                           boolean resumePreview,
                                           boolean success) {
        logSensorTrace("completeSensorSwitch target=" + targetSensor
                + ", previous=" + previousSensor
                + ", success=" + success
                + ", wasPreviewing=" + resumePreview);
        if (success) {
            sensorSwitched = true;
            lastSensorIndex = targetSensor;
            updateSensorSelection(targetSensor);
        } else {
            showToast(R.string.inspector_lens_switch_failed);
            // After a failure, switching is locked until lockedUntilReconnect is cleared, and the
            // previous lens is selected again.
            waitingPreviewFrame = false;
            cameraFrameToken++;
            lockedUntilReconnect = true;
            lastSensorIndex = previousSensor;
            updateSensorSelection(previousSensor);
        }
        // After a successful live switch the view is not relaid out, because the preview keeps
        // running; only the capture size is updated.
        boolean skipCameraViewRelayout = success && shouldKeepPreview();
        if (!skipCameraViewRelayout) {
            relayoutPreview();
        } else {
            logSensorTrace("skip camera view relayout after live sensor switch rotate=" + cameraView.getRotate());
        }
        if (success && !skipCameraViewRelayout) {
            updatePreviewSize();
            applyPreviewSize();
        } else if (success) {
            applyPreviewSize();
        }
        // Both early returns leave sensorInProgress set. One waits for a live frame with 2
        // retries, and the other posts a follow-up task after 1.5 seconds.
        if (success && resumePreview && shouldKeepPreview() && cameraHandler != null && cameraHandler.isPreviewing()) {
            waitingPreviewFrame = true;
            cameraFrameToken++;
            waitStartTime = System.currentTimeMillis();
            logSensorTrace("wait live preview frame after sensor switch token=" + cameraFrameToken);
            waitPreviewFrame(cameraFrameToken, 2);
            return;
        }
        if (resumePreview && cameraHandler != null) {
            cameraHandler.postDelayed(new SensorRunnable(this, 5), 1500);
            return;
        }
        sensorInProgress = false;
        if (sensorController != null && sensorController.isConnected()) {
            updateSwitchButtons();
        }
    }

    public final void updateSensorSelection(int targetSensor) {
        // Sensor 0 selects main and saves mode 2; any other index selects side and saves mode 1.
        // Dual is deselected in both cases.
        if (targetSensor == 0) {
            if (AppSettings.legacyCameraMode) {
                AppSettings.saveSensorMode(this, 2);
            }
            dualCameraSelected = false;
            dualCameraSwitch.setSelected(false);
            mainCameraSelected = true;
            mainCameraSwitch.setSelected(true);

            sideCameraSelected = false;
            sideCameraSwitch.setSelected(false);
        } else {
            if (AppSettings.legacyCameraMode) {
                AppSettings.saveSensorMode(this, 1);
            }
            dualCameraSelected = false;
            dualCameraSwitch.setSelected(false);

            mainCameraSelected = false;
            mainCameraSwitch.setSelected(false);

            sideCameraSelected = true;
            sideCameraSwitch.setSelected(true);

        }
    }

    public final void disableSwitchButtons() {

        // The dual switch takes part only in legacy mode.
        if (AppSettings.legacyCameraMode) {
            dualCameraSwitch.setEnabled(false);
        }
        mainCameraSwitch.setEnabled(false);
        sideCameraSwitch.setEnabled(false);

    }

    public final void updateSwitchButtons() {
        if (AppSettings.legacyCameraMode) {
            // Legacy mode re-enables all three switches only when no same-display attempt is busy
            // and the preview is ready.
            if (sensorState.isBusy() || !previewReady) {
                return;
            }
            dualCameraSwitch.setEnabled(true);
            mainCameraSwitch.setEnabled(true);
            sideCameraSwitch.setEnabled(true);
        } else if (isSensorAvailable()) {
            mainCameraSwitch.setEnabled(true);
            sideCameraSwitch.setEnabled(true);
        }
    }

    public final boolean isSensorAvailable() {
        return sensorSupported && !lockedUntilReconnect;
    }

    public final void addSensorMenuItem(SubMenu sub, int titleRes, int sensorIndex) {
        // Each item goes in group 1 with a generated id and is checked when its index equals
        // selectedSensor.
        sub.add(1, View.generateViewId(), 0, titleRes)
                .setCheckable(true)
                .setChecked(selectedSensor == sensorIndex)
                .setOnMenuItemClickListener(new LedMenuListener(this, sensorIndex));
    }

    public final void logSensorTrace(String message) {
        // Each line records the switch state at the time of the call, so the interleaved steps of
        // one switch can be followed in the log.
        boolean previewing = cameraHandler != null && cameraHandler.isPreviewing();
        AppLog.logDebug("SENSOR_SWITCH_TRACE "
                + message
                + ", vid=0x" + Integer.toHexString(vendorId)
                + ", pid=0x" + Integer.toHexString(productId)
                + ", legacyCameraMode=" + AppSettings.legacyCameraMode
                + ", supported=" + sensorSupported
                + ", lockedUntilReconnect=" + lockedUntilReconnect
                + ", inProgress=" + sensorInProgress
                + ", waitingFrame=" + waitingPreviewFrame
                + ", token=" + cameraFrameToken
                + ", lastSensor=" + lastSensorIndex
                + ", handlerPreviewing=" + previewing);
    }

    public final void logRotationTrace(String stage) {
        // A missing view or layout is logged as -1 instead of being read.
        int viewW = cameraView != null ? cameraView.getWidth() : -1;
        int viewH = cameraView != null ? cameraView.getHeight() : -1;
        int rootW = rootLayout != null ? rootLayout.getWidth() : -1;
        int rootH = rootLayout != null ? rootLayout.getHeight() : -1;
        int rotateDegree = cameraView != null ? cameraView.getRotate() : -1;
        float viewRotation = cameraView != null ? cameraView.getRotation() : -1f;
        AppLog.logDebug(
                "ROTATION_TRACE " + stage
                        + ", token=" + openAttemptToken
                        + ", vid=0x" + Integer.toHexString(vendorId)
                        + ", pid=0x" + Integer.toHexString(productId)
                        + ", legacyCameraMode=" + AppSettings.legacyCameraMode
                        + ", sensorSupported=" + sensorSupported
                        + ", lockedUntilReconnect=" + lockedUntilReconnect
                        + ", sensorInProgress=" + sensorInProgress
                        + ", lastSensor=" + lastSensorIndex
                        + ", rotateDegree=" + rotateDegree
                        + ", viewRotation=" + viewRotation
                        + ", view=" + viewW + "x" + viewH
                        + ", root=" + rootW + "x" + rootH
                        + ", max=" + maxW + "x" + maxH
        );
    }

    public final PreviewSize getPreviewSize() {
        int sensorIndex = getSensorIndex();
        // Custom sizes come first. An index past the end uses the last entry; for example, index 3
        // with two entries returns entry 1.
        if (StartActivity.customSizes != null && !StartActivity.customSizes.isEmpty()) {
            // 使用 customSizes 作为最终分辨率
            if (sensorIndex >= 0 && sensorIndex < StartActivity.customSizes.size()) {
                return StartActivity.customSizes.get(sensorIndex);
            }
            return StartActivity.customSizes.get(StartActivity.customSizes.size() - 1);
        }
        return getDefaultPreviewSize();
    }

    public final PreviewSize getDefaultPreviewSize() {
        int sensorIndex = getSensorIndex();
        if (StartActivity.previewSizes != null && !StartActivity.previewSizes.isEmpty()) {
            if (sensorIndex >= 0 && sensorIndex < StartActivity.previewSizes.size()) {
                return StartActivity.previewSizes.get(sensorIndex);
            } else {
                // 兜底使用最后一个元素
                return StartActivity.previewSizes.get(StartActivity.previewSizes.size() - 1);
            }
        }
        // 最后的硬编码兜底（如果仍然为空）
        PreviewSize size = new PreviewSize();
        // Used only when there are no preview sizes; previewWidth and previewHeight come from
        // computeAspectRatio, with 640x480 if they were never set.
        size.width = previewWidth > 0 ? previewWidth : 640;
        size.height = previewHeight > 0 ? previewHeight : 480;
        return size;
    }

    public final void toggleCaptureMode() {
        if (captureMode == 1) {
            // 切换到视频模式
            captureMode = 2;
            recorderSwitch.setVisibility(View.VISIBLE);
            shutterButton.setImageResource(R.drawable.inspector_cam_shutter_video);
        } else {
            // 切换到拍照模式
            if (modeDisabled || cameraHandler.isRecording()) {
                stopRecording();
            }
            captureMode = 1;
            recorderSwitch.setVisibility(View.GONE);
            shutterButton.setImageResource(R.drawable.inspector_cam_shutter_photo);
        }
        updateModeUi();
        updateLensesVisibility();
    }

    public final void onShutterClick() {
        // Taps are ignored until the placeholder is gone, and in legacy mode also until the
        // preview is reported ready.
        if (!previewVisible || (AppSettings.legacyCameraMode && !previewReady)) return;

        if (captureMode == 1 && cameraHandler.isPreviewing() && shutterEnabled) {

            // shutterEnabled stays false after this capture, which blocks a second capture until
            // other code sets it back.
            shutterEnabled = false;
            mediaThumb.setEnabled(false);

            shutterFlash.animate().cancel();
            shutterFlash.setAlpha(0.75f);
            shutterFlash.setVisibility(View.VISIBLE);
            // The flash fades from 0.75 to 0 alpha over 300 ms, then its end action runs.
            shutterFlash.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction(new SensorRunnable(this, 0))
                    .start();
            if (soundEnabled) {
                float volume = soundPlayer.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / soundPlayer.maxVolume;
                soundPlayer.soundPool.play(3, volume, volume, 0, 0, 1.0f);
            }
            cameraHandler.checkReleased();
            // Message 4 carries the watermark preference as 1 or 0 in its first argument, with 1
            // in the second.
            cameraHandler.sendMessage(
                    cameraHandler.obtainMessage(
                            4,
                            getSharedPreferences("app_prefs", MODE_PRIVATE)
                                    .getBoolean("time_watermark_enabled", true) ? 1 : 0,
                            1
                    )
            );
        }
        if (captureMode == 2 && cameraHandler.isPreviewing()) {
            if (modeDisabled || cameraHandler.isRecording()) {
                stopRecording();
                return;
            }
            // Recording without audio needs no permission; with audio, a missing RECORD_AUDIO
            // grant is requested with code 4 and recording resumes in onRequestPermissionsResult.
            if (!audioEnabled) {
                startRecording();
                return;
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        4
                );
                return;
            }
            startRecording();
        }
    }

    public final void relayoutPreview() {
        if (maxW <= 0 || maxH <= 0) return;
        // A running rotation is finished first, so the new layout is rotated from a settled angle.
        if (rotationAnimator != null) {
            ValueAnimator anim = rotationAnimator;
            rotationAnimator = null;
            anim.cancel();
            applyViewRotation(cameraView.getRotate());
            rotateButton.setEnabled(true);
        }
        int previewW = maxW;
        int previewH = maxH;
        float ratio = computeAspectRatio();
        if (previewW <= 0 || previewH <= 0 || ratio <= 0f || Float.isNaN(ratio) || Float.isInfinite(ratio)) {
            throw new IllegalArgumentException("Preview dimensions and ratio must be positive");
        }
        double safeRatio = ratio;
        double widthFromHeight = previewH / safeRatio;
        double widthFromWidth = previewW / safeRatio;
        // The width is max(min(W, H/r), min(H, W/r)). For a 1600x900 box and r = 0.375 this is
        // max(min(1600, 2400), min(900, 4267)) = 1600, and the height is 1600 × 0.375 = 600.
        double width = Math.max(Math.min((double) previewW, widthFromHeight), Math.min((double) previewH, widthFromWidth));
        // Both sides are rounded and kept at 1 pixel or more.
        int finalWidth = Math.max(1, (int) Math.round(width));
        int finalHeight = Math.max(1, (int) Math.round(finalWidth * safeRatio));

        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        set.getPreviewConstraint().layout.width = finalWidth;
        set.getPreviewConstraint().layout.height = finalHeight;
        set.centerInParent(1, 2);
        set.centerInParent(3, 4);
        set.applyTo(rootLayout);
        // The stored constraint set is cleared after applying, and a new layout pass is requested
        // so the new size takes effect.
        rootLayout.setConstraintSet(null);
        rootLayout.requestLayout();

        // Rotation and scale are reapplied, because their fit depends on the new width and height.
        applyViewRotation(cameraView.getRotate());
    }

}
