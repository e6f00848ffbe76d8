/*
 * Home screen that detects a USB camera, switches between connected and disconnected UI, requests
 * the camera permission and opens MainActivity when the user taps the camera button. A USBMonitor
 * is built in onCreate, registered in onStart and polled by hasCameraDevice, which stores the
 * first matching device in cameraDevice. onUsbAttached and onUsbDetached then update the static
 * AppSettings flags, bump generation and hand UI work to the main thread through runUsbUiTask.
 * updatePreviewSizes turns a device's JSON format list into the static previewSizes and
 * customSizes lists, choosing a rule from the vendor and product flags that onUsbAttached sets, so
 * attach must come first. Shared preferences decide whether the privacy screen and the onboarding
 * fragment are shown.
 */
package com.teltaro.icamera;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.i_2;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.appcompat.widget.ActionBarContainer;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.emoji2.text.m_2;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.LogWriter;

import com.inspectorcampro.app.R;
import com.permissionx.guolindev.request.BaseTask;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.permissionx.guolindev.request.PermissionTask;
import com.permissionx.guolindev.request.SpecialPermissions;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.USBMonitor;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import viewcompat.ViewCompatUtil;
import viewcompat.ViewInsetsCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppSettings;
import app.core.SensorControlManager;
import app.format.FormatParser;
import app.model.PreviewSize;
import app.onboarding.OnboardingFragment;
import app.task.AttachTask;
import app.util.SizeComparator;

import app.ui.BaseToastActivity;
import app.ui.MediaInsetsListener;
import app.ui.PermissionCallback;
import app.ui.StartActivityTask;

import app.runtime.AppLog;
import app.runtime.MainThreadHandler;

public class StartActivity extends BaseToastActivity
        implements View.OnClickListener {

    /**
     * Static, so every instance sees the same list; updatePreviewSizes fills it and onUsbDetached
     * clears it in place.
     */
    public static ArrayList<PreviewSize> previewSizes;

    /**
     * Static list of sizes offered for selection. Depending on the branch in updatePreviewSizes it
     * is a fresh list, a copy, or the same object as previewSizes.
     */
    public static ArrayList<PreviewSize> customSizes;
    /**
     * Device accepted by the last onUsbAttached. Compared with cameraDevice to skip a repeat
     * attach, and nulled on detach.
     */
    public volatile UsbDevice attachedDevice;
    /**
     * Set by hasCameraDevice to the first device the filter returns, even when its class check
     * then fails. It is not changed when the list is empty.
     */
    public volatile UsbDevice cameraDevice;
    public FormatParser formatParser;

    public ActivityResultLauncher privacyLauncher;
    public USBMonitor usbMonitor;
    public boolean usbMonitorRegistered = false;
    public Handler handler;
    /**
     * Created with the activity and passed to the USBMonitor in onCreate.
     */
    public final SensorControlManager sensorControl = new SensorControlManager(this, 4);

    public TextView disconnectLabel;
    public TextView connectLabel;
    public ImageView cameraIcon;
    /**
     * Pending delayed runnable posted by showDisconnectedState. It is kept so
     * cancelDisconnectedWatch can remove it before another is posted.
     */
    public i_2 disconnectWatch;
    /**
     * Incremented on every attach and detach. onUsbAttached passes the new value to AttachTask, so
     * any value captured before a later event no longer matches.
     */
    public volatile int generation;
    public volatile boolean gateOpen;
    public volatile boolean attachHandled;
    /**
     * Set when MainActivity is started so openCameraIfReady launches it once; onResume clears it.
     */
    public boolean mainLaunched;


    /**
     * Parses the device's format JSON into formatParser.sizes, then picks previewSizes and
     * customSizes and the selected index through AppSettings.selectSize. The device rule comes
     * from the flags set in onUsbAttached. The parser is created lazily on first use.
     * ctx.cameraDevice must be non-null, because its ids are read after parsing.
     */
    public static void updatePreviewSizes(final StartActivity ctx, final String json_formats) {
        if (ctx.formatParser == null) {
            try {
                ctx.formatParser = new FormatParser();
                ctx.formatParser.sizes = new ArrayList<PreviewSize>();
                ctx.formatParser.extraSizes = new ArrayList<PreviewSize>();
            } catch (final NullPointerException ignored) {
            }
        }
        final FormatParser formatParser = ctx.formatParser;
        if (formatParser == null) {
            throw new ClassCastException("FormatParse must not be NULL");
        }
        // A null string skips parsing, and the sizes from an earlier call are used as they are.
        if (json_formats != null) {
            try {
                final JSONObject _root = new JSONObject(json_formats);
                final JSONArray formats = _root.getJSONArray("formats");
                // The three values must exist on the first format, or getInt throws. The
                // JSONException is only printed, and the method goes on with whatever sizes holds
                // at that point.
                final int idx = formats.getJSONObject(0).getInt("index");
                final int type = formats.getJSONObject(0).getInt("type");
                final int def = formats.getJSONObject(0).getInt("default");
                final JSONArray size = formats.getJSONObject(0).getJSONArray("size");
                formatParser.sizes.clear();
                final ArrayList previewSizesRaw = new ArrayList();

                // Entry 0 of "size" is handled below as the maximum size. Entries from 1 on are
                // split on "x", so "1920x1080" gives width 1920 and height 1080.
                for (int i = 1; i < size.length(); i++) {
                    final PreviewSize _size = new PreviewSize();
                    final String[] _wh = size.getString(i).split("x");
                    _size.width = Integer.parseInt(_wh[0]);
                    _size.height = Integer.parseInt(_wh[1]);
                    previewSizesRaw.add(_size);
                    AppLog.logDebug("width:" + _size.width + "  height:" + _size.height);
                }
                // Drops duplicates using PreviewSize.equals, keeping the first occurrence.
                for (int i = 0; i < previewSizesRaw.size(); i++) {
                    if (!formatParser.sizes.contains(previewSizesRaw.get(i))) {
                        formatParser.sizes.add((PreviewSize) previewSizesRaw.get(i));
                    }
                }

                final PreviewSize maxSize = new PreviewSize();
                final String[] _wh = size.getString(0).split("x");
                maxSize.width = Integer.parseInt(_wh[0]);
                maxSize.height = Integer.parseInt(_wh[1]);
                boolean contain = false;
                // The maximum size is inserted at the front only if no parsed entry has the same
                // width and height. The sort below then fixes the final order.
                for (final PreviewSize size1 : formatParser.sizes) {
                    if (size1.width == maxSize.width && size1.height == maxSize.height) {
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    formatParser.sizes.add(0, maxSize);
                }

                final ArrayList available_resolution = formatParser.sizes;
                Collections.sort(available_resolution, new SizeComparator(3));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ctx.previewSizes = ctx.formatParser.sizes;

        // Wide mode is flagged only for this vendor/product pair, and only when the device reports
        // a 2560x720 mode.
        final int vid = ctx.cameraDevice.getVendorId();
        final int pid = ctx.cameraDevice.getProductId();
        boolean openADB = false;
        if (vid == 7119 && pid == 2837 && ctx.previewSizes != null) {
            for (PreviewSize size2 : ctx.previewSizes) {
                if (size2.width == 2560 && size2.height == 720) {
                    openADB = true;
                    break;
                }
            }
        }
        AppSettings.hasWideMode = openADB;

        // This branch uses a fixed list chosen by product id. For example, product 512 yields
        // 320x240, 640x480 and 1920x1080, and the last entry is selected. An unknown product id
        // falls back to the parser's collected sizes and returns early.
        if (AppSettings.isCamera13468) {
            int productId = ctx.cameraDevice.getProductId();
            ArrayList<PreviewSize> previewSizes = new ArrayList<PreviewSize>();
            previewSizes.add(createSize(320, 240));
            previewSizes.add(createSize(640, 480));

            switch (productId) {
                case 256:
                    previewSizes.add(createSize(1280, 720));
                    break;
                case 304:
                    previewSizes.add(createSize(1280, 960));
                    break;
                case 512:
                    previewSizes.add(createSize(1920, 1080));
                    break;
                case 1280:
                    previewSizes.add(createSize(2560, 1920));
                    break;
                default:
                    ctx.customSizes = ctx.formatParser.collectSizes();
                    // Selects the last collected size. On a null or empty list it selects index 0.
                    AppSettings.selectSize(ctx,( ctx.customSizes != null) && !ctx.customSizes.isEmpty() ? ctx.customSizes.size() -1 : 0);
                    return;
            }
            // Both lists get separate copies of the fixed list, so clearing one leaves the other
            // intact.
            ctx.previewSizes = new ArrayList<>(previewSizes);
            ctx.customSizes = new ArrayList<>(previewSizes);
            AppSettings.selectSize(ctx,ctx.customSizes.size() - 1);
        } else if (AppSettings.isDualLensCamera) {
            // With wide mode, the device must report all three native modes, or
            // IllegalArgumentException is thrown. previewSizes becomes exactly those three, in the
            // order listed.
            if (openADB) {
                final ArrayList<PreviewSize> previewSizes1 = ctx.previewSizes;
                final ArrayList<PreviewSize> adbSizes = new ArrayList<PreviewSize>();
                for (final int[] size3 : new int[][]{{2560, 720}, {1920, 1072}, {1920, 1080}}) {
                    boolean contain = false;
                    for (final PreviewSize size3_2 : previewSizes1) {
                        if (size3_2.width == size3[0] && size3_2.height == size3[1]) {
                            final PreviewSize adbSize = new PreviewSize();
                            adbSize.width = size3[0];
                            adbSize.height = size3[1];
                            adbSizes.add(adbSize);
                            contain = true;
                            break;
                        }
                    }
                    if (!contain) {
                        throw new IllegalArgumentException("Missing native camera mode " + size3[0] + "x" + size3[1]);
                    }
                }
                ctx.previewSizes = adbSizes;
                // Three selectable output sizes are built here. They are separate from the three
                // native modes in previewSizes, and index 0 (4096x1152) is selected.
                ctx.customSizes = new ArrayList<>();
                final PreviewSize previewSize1 = new PreviewSize();
                previewSize1.height = 1152;
                previewSize1.width = 4096;
                ctx.customSizes.add(previewSize1);
                final PreviewSize previewSize2 = new PreviewSize();
                previewSize2.height = 1920;
                previewSize2.width = 2560;
                ctx.customSizes.add(previewSize2);
                final PreviewSize previewSize3 = new PreviewSize();
                previewSize3.height = 1920;
                previewSize3.width = 2560;
                ctx.customSizes.add(previewSize3);
                AppSettings.selectSize(ctx, 0);
            } else {
                // Here customSizes is the same list object as previewSizes, so overwriting entries
                // 0 to 2 changes both. The list needs at least three entries, or get throws
                // IndexOutOfBoundsException.
                ctx.customSizes = ctx.previewSizes;
                ctx.customSizes.get(0).width = 1280;
                ctx.customSizes.get(0).height = 480;
                ctx.customSizes.get(1).width = 1280;
                ctx.customSizes.get(1).height = 712;
                ctx.customSizes.get(2).width = 1280;
                ctx.customSizes.get(2).height = 720;
                AppSettings.selectSize(ctx, 0);
            }
        } else if (ctx.cameraDevice.getVendorId() == 0x32E6 && (ctx.cameraDevice.getProductId() == 0x5847 || ctx.cameraDevice.getProductId() == 0x221C)) {
            // Works on a copy of the parsed sizes. It appends 2560x1920 when findSizeIndex reports
            // no match, then selects whatever index the second lookup returns.
            ctx.customSizes = new ArrayList<PreviewSize>(ctx.formatParser.sizes);
            if (AppSettings.findSizeIndex(ctx.customSizes) < 0) {
                final PreviewSize previewSize4 = new PreviewSize();
                previewSize4.width = 2560;
                previewSize4.height = 1920;
                ctx.customSizes.add(previewSize4);
            }
            AppSettings.selectSize(ctx,AppSettings.findSizeIndex(ctx.customSizes));
        } else if (AppSettings.isCamera3141) {
            // The collected sizes get 1920x1080 appended, and that last entry is selected.
            ctx.customSizes = ctx.formatParser.collectSizes();
            final PreviewSize item = new PreviewSize();
            item.height = 1080;
            item.width = 1920;
            ctx.customSizes.add(item);
            AppSettings.selectSize(ctx,ctx.customSizes.size() - 1);
        } else {
            ctx.customSizes = ctx.formatParser.collectSizes();
            AppSettings.selectSize(ctx,( ctx.customSizes != null) && !ctx.customSizes.isEmpty() ? ctx.customSizes.size() -1 : 0);
        }
    }

    public static PreviewSize createSize(final int width, final int height) {
        final PreviewSize size = new PreviewSize();
        size.width = width;
        size.height = height;
        return size;
    }

    /**
     * Builds a one-line description for trace logs, with ids in hex. For vendor 4660 it writes
     * "vid=0x1234". A null device gives "null".
     */
    public static String describeDevice(final UsbDevice device) {
        if (device == null) {
            return "null";
        }
        return "vid=0x" + Integer.toHexString(device.getVendorId()) +
                ",pid=0x" + Integer.toHexString(device.getProductId()) +
                ",cls=" + device.getDeviceClass() +
                ",sub=" + device.getDeviceSubclass() +
                ",proto=" + device.getDeviceProtocol();
    }

    /**
     * Resets all attach state before any UI work. The flags, gate, generation and both device
     * fields change first, so later checks see a detached device. The static size lists are
     * cleared in place, which also empties any list that aliases them.
     */
    public final void onUsbDetached() {
        traceState("handleUsbDetached");
        AppSettings.isAttach = false;
        AppSettings.hasUsbPermission = false;
        gateOpen = false;
        attachHandled = false;
        generation++;
        attachedDevice = null;
        cameraDevice = null;
        // The first task is posted with runOnUiThread. The second goes through runUsbUiTask, which
        // runs it inline when already on the main thread.
        runOnUiThread(new StartActivityTask(this, 0));
        traceState("handleUsbDetached after reset gate");
        if (customSizes != null) {
            traceState("handleUsbDetached clear custom sizes size=" + customSizes.size());
            customSizes.clear();
        }
        if (previewSizes != null) {
            traceState("handleUsbDetached clear preview sizes size=" + previewSizes.size());
            previewSizes.clear();
        }
        traceState("handleUsbDetached before ui task");
        runUsbUiTask("detach show disconnected", new StartActivityTask(this, 1));
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();

        // The camera button rescans first. If no device passes the check while AppSettings still
        // says attached, the stale state is torn down through onUsbDetached before the toast.
        if (id == R.id.inspector_open_camera) {
            traceState("camera click before scan");
            if (!hasCameraDevice()) {
                if (AppSettings.isAttach) {
                    onUsbDetached();
                }
                showToast(getString(R.string.inspector_connect_first));
                return;
            }
            // Marks the scanned device as attached. For a device already attached, this is a
            // no-op.
            onUsbAttached();
            traceState("camera click after scan isAttach=" + AppSettings.isAttach);
            if (AppSettings.isAttach) {
                // Only CAMERA is requested. It is sorted into the special or the normal set by
                // membership in SpecialPermissions.allSpecialPermissions.
                final List<String> permissions = AppSettings.listOf(Arrays.copyOf(new String[]{"android.permission.CAMERA"}, 1));
                final LinkedHashSet<String> normalPermissions = new LinkedHashSet<>();
                final LinkedHashSet<String> specialPermissions = new LinkedHashSet<>();
                final int sdkInt = Build.VERSION.SDK_INT;
                final int targetSdkVersion = getApplicationInfo().targetSdkVersion;
                for (String permission : permissions) {
                    if (SpecialPermissions.allSpecialPermissions.contains(permission)) {
                        specialPermissions.add(permission);
                    } else {
                        normalPermissions.add(permission);
                    }
                }
                // On API 29, or on API 30 with target below 30, background location is requested
                // as a normal permission. Likewise, POST_NOTIFICATIONS is normal on API 33+ when
                // the target is 33+.
                if (specialPermissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION") && (sdkInt == 29 || (sdkInt == 30 && targetSdkVersion < 30))) {
                    specialPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
                    normalPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                }
                if (specialPermissions.contains("android.permission.POST_NOTIFICATIONS") && sdkInt >= 33 && targetSdkVersion >= 33) {
                    specialPermissions.remove("android.permission.POST_NOTIFICATIONS");
                    normalPermissions.add("android.permission.POST_NOTIFICATIONS");
                }
                PermissionBuilder request = new PermissionBuilder();
                request.activity = this;
                request.normalPermissions = normalPermissions;
                request.specialPermissions = specialPermissions;
                request.explainReasonCallback = new PermissionCallback(this);
                request.forwardToSettingsCallback = new PermissionCallback(this);
                request.requestCallback = new PermissionCallback(this);
                request.originRequestOrientation = -1;
                request.grantedPermissions = new LinkedHashSet<>();
                request.deniedPermissions = new LinkedHashSet<>();
                request.permanentDeniedPermissions = new LinkedHashSet<>();
                request.tempPermanentDeniedPermissions = new LinkedHashSet<>();
                request.forwardPermissions = new LinkedHashSet<>();
                request.permissionsWontRequest = new LinkedHashSet<>();
                request.tempReadMediaPermissions = new LinkedHashSet<>();

                // Except on API 26, the current requested orientation is saved in
                // originRequestOrientation. The screen is then locked to the sensor variant of its
                // current orientation: portrait (1) becomes 7, landscape (2) becomes 6, and any
                // other value leaves it unchanged.
                if (Build.VERSION.SDK_INT != 26) {
                    request.originRequestOrientation = request.getActivity().getRequestedOrientation();
                    final int orientation = request.getActivity().getResources().getConfiguration().orientation;
                    if (orientation != 1) {
                        if (orientation == 2) {
                            request.getActivity().setRequestedOrientation(6);
                        }
                    } else {
                        request.getActivity().setRequestedOrientation(7);
                    }
                }
                BaseTask handler1 = new PermissionTask(request, 4);
                BaseTask handler2 = new PermissionTask(request, 0);
                // Each handler's next points to the next one. The chain is fully linked before request()
                // is called on handler1, so reordering these links changes the sequence of steps.
                handler1.next = handler2;
                BaseTask handler3 = new PermissionTask(request, 6);
                handler2.next = handler3;
                BaseTask handler4 = new PermissionTask(request, 7);
                handler3.next = handler4;
                BaseTask handler5 = new PermissionTask(request, 3);
                handler4.next = handler5;
                BaseTask handler6 = new PermissionTask(request, 2);
                handler5.next = handler6;
                BaseTask handler7 = new PermissionTask(request, 5);
                handler6.next = handler7;
                BaseTask handler8 = new PermissionTask(request, 1);
                handler7.next = handler8;
                // The chain runs from handler1. Results go to the three PermissionCallback
                // instances set on the builder.
                handler1.request();
            } else {
                showToast(getString(R.string.inspector_connect_first));
            }
        } else if (id == R.id.iv_setting) {
            startActivity(new Intent(this, SetActivity.class));
        } else if (id == R.id.iv_media) {
            startActivity(new Intent(this, MediaActivity.class));
        } else if (id == R.id.iv_app) {
            startActivity(new Intent(this, InspectorInfoActivity.class).putExtra("show_language", false));
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowDecorActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Turns on the custom-view option (16) and clears show-home (2), show-title (8) and
            // use-logo (1). The toolbar then shows only the inflated startactivity_actionbar view,
            // with zero elevation.
            actionBar.setDisplayOptions(16, 16);
            actionBar.setDisplayOptions(0, 2);
            actionBar.setDisplayOptions(0, 8);
            actionBar.setDisplayOptions(0, 1);
            ActionBarContainer container = actionBar.containerView;
            ViewCompat.setElevation(container, 0.0f);
            View inflate = LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.startactivity_actionbar, actionBar.decorToolbar.toolbar, false);
            actionBar.decorToolbar.setCustomView(inflate);
        }

        setContentView(R.layout.activity_start);
        View content = findViewById(R.id.start_root);
        // The layout's own padding is captured before the insets listener is attached, and handed
        // to the listener with the root view.
        int paddingLeft = content.getPaddingLeft();
        int paddingTop = content.getPaddingTop();
        int paddingRight = content.getPaddingRight();
        int paddingBottom = content.getPaddingBottom();
        MediaInsetsListener insetsListener = new MediaInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom, 1);
        ViewInsetsCompat.setOnApplyWindowInsetsListener(content, insetsListener);
        WindowInsetsControllerCompat insetsController;
        // Below API 30, the controller is built from the window of the Activity found by
        // unwrapping ContextWrappers. If no Activity or window is found, insetsController stays
        // null.
        if (Build.VERSION.SDK_INT < 30) {
            // Walk the context chain up to the hosting activity's window.
            Context context = content.getContext();
            while (true) {
                if (context instanceof ContextWrapper) {
                    if (!(context instanceof Activity)) {
                        context = ((ContextWrapper) context).getBaseContext();
                        continue;
                    }
                    Window window = ((Activity) context).getWindow();
                    if (window != null) {
                        insetsController = new WindowInsetsControllerCompat(window, content);
                        break;
                    }
                }
                insetsController = null;
                break;
            }
        } else {
            insetsController = ViewCompat.getWindowInsetsController(content);
        }
        insetsController.impl.setLightStatusBars(true);
        ViewCompatUtil.requestApplyInsets(content);
        try {
            // Reads the whole asset into a buffer sized by available() and parses it as JSON. A
            // missing asset or malformed JSON is silently ignored.
            InputStream in = getAssets().open("pdf_paths.json");
            byte[] buf = new byte[in.available()];
            int len = in.read(buf);
            in.close();
            if (len > 0) {
                String text = new String(buf, StandardCharsets.UTF_8);
                JSONObject json = new JSONObject(text);

            }
        } catch (IOException | JSONException ignored) {
        }
        // The shared main-thread handler. It carries the disconnect watch and is cleared in
        // onDestroy.
        handler = MainThreadHandler.mainHandler;
        cameraIcon = findViewById(R.id.iv_camera);
        ImageView settingsIcon = findViewById(R.id.iv_setting);
        View mediaIcon = findViewById(R.id.iv_media);
        ImageView infoIcon = findViewById(R.id.iv_app);
        disconnectLabel = findViewById(R.id.tv_disconnect);
        connectLabel = findViewById(R.id.tv_connect);
        findViewById(R.id.inspector_open_camera).setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        mediaIcon.setOnClickListener(this);
        infoIcon.setOnClickListener(this);
        // Requires handler and the label and icon fields above, which is why it runs after they
        // are assigned.
        showDisconnectedState();
        usbMonitor = new USBMonitor(this, sensorControl);
        // The result of PrivacyActivity goes to a PermissionCallback. The privacy screen is
        // launched only while PRIVACY_SP_KEY is still false.
        privacyLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContract(4), new PermissionCallback(this));
        if (!getSharedPreferences("PRIVACY_SP", MODE_PRIVATE).getBoolean("PRIVACY_SP_KEY", false)) {
            Intent intent = new Intent(this, PrivacyActivity.class);
            privacyLauncher.launch(intent);
        }
    }

    @Override
    public final void onDestroy() {
        // Waits 100 ms, ignoring interruption, before destroying the monitor. The field is then
        // nulled, so hasCameraDevice reports no device afterwards.
        if (usbMonitor != null) {
            try {
                Thread.sleep(100);
            } catch (final InterruptedException ignored) {
            }
            usbMonitor.destroy();
            usbMonitor = null;
        }
        cancelDisconnectedWatch();
        // mainHandler is a shared instance, so a null token removes every pending callback and message
        // on it, not only this activity's.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Onboarding is shown only after privacy is accepted and before onboarding_done is set.
        // The tag lookup keeps repeated resumes from adding a second fragment.
        if (getSharedPreferences("PRIVACY_SP", MODE_PRIVATE).getBoolean("PRIVACY_SP_KEY", false)
                && !getSharedPreferences("app_prefs", MODE_PRIVATE).getBoolean("onboarding_done", false)) {
            FragmentManager fragmentManager = ((FragmentHostCallback) ActivityHolder.current).fragmentManager;
            if (fragmentManager.findFragmentByTag("onboarding") == null) {
                OnboardingFragment onboardingFragment = new OnboardingFragment();
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                // Adds the fragment over the whole content area under the tag that the lookup
                // above checks.
                transaction.doAddOp(android.R.id.content, onboardingFragment, "onboarding");
                if (!transaction.allowAddToBackStack) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                // Puts the transaction on the back stack with no name. Because addToBackStack is now set, the
                // commit below takes a back-stack index.
                transaction.addToBackStack = true;
                transaction.name = null;
                // Commit the transaction, allowing state loss.
                FragmentManager targetManager = transaction.manager;
                if (transaction.committed) {
                    throw new IllegalStateException("commit already called");
                }
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "Commit: " + transaction);
                    LogWriter logWriter = new LogWriter();
                    PrintWriter writer = new PrintWriter(logWriter);
                    transaction.dump("  ", writer, true);
                    writer.close();
                }
                transaction.committed = true;
                if (transaction.addToBackStack) {
                    // A back-stack transaction takes the next index from the manager's counter.
                    // Otherwise the index is -1.
                    transaction.index = targetManager.backStackIndex.getAndIncrement();
                } else {
                    transaction.index = -1;
                }
                targetManager.enqueueAction(transaction, true);
            }
        }
        // Clearing this lets openCameraIfReady start MainActivity again after returning to this
        // screen.
        mainLaunched = false;

        // Re-syncs with the hardware on every resume. A present device is attached, and a device
        // remembered but no longer found is detached.
        if (hasCameraDevice()) {
            onUsbAttached();
        } else if (attachedDevice != null) {
            onUsbDetached();
        }
        traceState("onResume");
    }

    @Override
    public final void onStart() {
        traceState("onStart codeExecuted=" + usbMonitorRegistered);
        // The flag is never reset here, so register runs once per activity instance across
        // repeated starts.
        if (!usbMonitorRegistered) {
            usbMonitor.register();
            usbMonitorRegistered = true;
            traceState("usbMonitor registered");
        }
        super.onStart();
    }

    public final void showDisconnectedState() {
        traceState("showUsbDisconnectedState");
        connectLabel.setVisibility(View.GONE);
        disconnectLabel.setVisibility(View.VISIBLE);
        cameraIcon.setImageResource(R.drawable.inspector_lens_disconnected);
        cameraIcon.setEnabled(true);
        setConnectedUi(false);
        traceState("scheduleDisconnectedWatch");
        // Any earlier watch is removed before a new one is posted one second later, so at most one
        // is pending.
        cancelDisconnectedWatch();
        disconnectWatch = new i_2(this, 12);
        handler.postDelayed(disconnectWatch, 1000L);
        traceState("disconnected ui visible connect=" + (connectLabel.getVisibility() == View.VISIBLE)
                + ", disconnect=" + (disconnectLabel.getVisibility() == View.VISIBLE));
    }

    public final void openCameraIfReady() {
        // Returns without doing anything if MainActivity was already started, the activity is
        // closing or nothing is attached. If the device has vanished, state is reset instead of
        // launching.
        if (mainLaunched || isFinishing() || isDestroyed() || !AppSettings.isAttach) {
            return;
        }
        if (!hasCameraDevice()) {
            onUsbDetached();
            return;
        }
        mainLaunched = true;
        startActivity(new Intent(this, MainActivity.class));
    }

    public final void setConnectedUi(final boolean connected) {
        final View openCamera = findViewById(R.id.inspector_open_camera);
        // Connected state uses the accent tint and ready caption with no icon. Disconnected uses
        // the inactive tint, the connect prompt and a plug icon at the start.
        openCamera.setBackgroundTintList(ColorStateList.valueOf(app.res.ResourceColors.get(this,
                connected ? R.color.inspector_accent : R.color.inspector_inactive)));
        final TextView caption = findViewById(R.id.inspector_lens_caption);
        caption.setText(connected ? R.string.inspector_ready : R.string.inspector_connect_prompt);
        caption.setCompoundDrawablesRelativeWithIntrinsicBounds(connected ? 0 : R.drawable.inspector_plug, 0, 0, 0);
    }

    public final void cancelDisconnectedWatch() {
        if (disconnectWatch != null) {
            traceState("cancelDisconnectedWatch");
            handler.removeCallbacks(disconnectWatch);
            disconnectWatch = null;
        }
    }

    /**
     * Uses only the first filter from the DeviceFilter resource and the first matching device. The
     * device is accepted when it is class 239 with subclass 1 or 2, or class 0 with subclass 4 and
     * protocol 7. For example, class 239 with subclass 3 returns false.
     */
    public final boolean hasCameraDevice() {
        if (usbMonitor == null) {
            traceState("checkUsbDevice usbMonitor=null");
            return false;
        }
        final List<DeviceFilter> filters = DeviceFilter.getDeviceFilters(this);
        final List<UsbDevice> devices = usbMonitor.getDeviceList(filters.get(0));
        traceState("checkUsbDevice count=" + devices.size());
        if (!devices.isEmpty()) {
            cameraDevice = devices.get(0);
            traceState("checkUsbDevice first=" + describeDevice(cameraDevice));
            final int usbClass = cameraDevice.getDeviceClass();
            final int usbSubclass = cameraDevice.getDeviceSubclass();
            final int usbProtocol = cameraDevice.getDeviceProtocol();
            if (usbClass == 239) {
                if (usbSubclass == 1 || usbSubclass == 2) {
                    return true;
                }
            } else if (usbClass == 0) {
                return (usbSubclass == 4) && (usbProtocol == 7);
            }
        }
        traceState("checkUsbDevice false");
        return false;
    }

    public final void traceState(final String event) {
        // The timestamp is milliseconds modulo 100000, so a clock reading ending in 12345 logs
        // "12345". This keeps each line short while still ordering nearby events.
        final String msg = (System.currentTimeMillis() % 100000) + " " + event
                + " | attach=" + AppSettings.isAttach + ", gen=" + generation + ", cameraDevice=" + describeDevice(cameraDevice);
        AppLog.logDebug("USB_HOME_TRACE " + msg);
    }


    public final void runUsbUiTask(final String reason, final Runnable task) {
        // Off the main thread, the task is wrapped together with its reason and posted through
        // runOnUiThread.
        final boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        traceState("runUsbUiTask reason=" + reason + ", main=" + onMainThread);
        if (onMainThread) {
            task.run();
        } else {
            runOnUiThread(new m_2(this, reason, task, 8));
        }
    }

    public final void onUsbAttached() {
        final UsbDevice attached = cameraDevice;
        if (attached == null) {
            return;
        }
        // Skips the repeat when the same device is already attached, so repeated scans do not bump
        // generation or rerun the UI task.
        if (AppSettings.isAttach && attached.equals(attachedDevice)) {
            return;
        }
        attachedDevice = attached;
        AppSettings.isAttach = true;
        attachHandled = false;
        // The incremented value is captured locally and passed to AttachTask, because the volatile
        // field may change again before the task runs.
        final int localGeneration = ++generation;
        final int vid = attached.getVendorId();
        final int pid = attached.getProductId();
        AppSettings.isDualLensCamera = vid == 7119 && pid == 2837;
        // Cleared here and set again only by updatePreviewSizes, once the device's sizes are
        // known. The other device flags are recomputed from vendor and product ids on each attach.
        AppSettings.hasWideMode = false;
        AppSettings.isCamera3034 = vid == 3034 && pid == 22595;
        AppSettings.isCamera3141 = vid == 3141 && pid == 25771;
        AppSettings.isCamera13468 = vid == 13468;
        AppSettings.hasUsbPermission = usbMonitor.hasPermission(cameraDevice);
        runUsbUiTask("attach show connected", new AttachTask(localGeneration, 1, this));
    }

}
