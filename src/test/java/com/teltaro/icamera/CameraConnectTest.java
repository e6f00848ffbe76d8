/*
 * Robolectric tests of how the home screen detects a camera and hands it on. StartExample attaches
 * a fake camera, attach and detach broadcasts go to the application, and CameraFixture polls for
 * UI state. Helpers rewrite the fake UsbDevice's private fields by reflection, so it can pose as
 * other models or class codes. They also build the formats JSON the home screen parses. Screens
 * stay open after a test, so the @After hook closes them before the next one.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.TextView;

import com.inspectorcampro.app.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.AppSettings;
import app.model.PreviewSize;

@RunWith(RobolectricTestRunner.class)
public class CameraConnectTest {

    @After
    public void closeScreens() {
        CameraFixture.closeAll();
    }

    /** Gives the attached camera other USB ids and class codes (vid, pid, class, subclass, protocol); it keeps a video interface. */
    private static void describe(UsbDevice device, int... idsAndClass) throws Exception {
        // The field names must be in the same order as the values callers pass; fewer than five
        // values throws ArrayIndexOutOfBoundsException.
        String[] fields = {"mVendorId", "mProductId", "mClass", "mSubclass", "mProtocol"};
        for (int i = 0; i < fields.length; i++) {
            Field field = UsbDevice.class.getDeclaredField(fields[i]);
            // These are private fields of UsbDevice, so they are opened for writing first.
            field.setAccessible(true);
            field.setInt(device, idsAndClass[i]);
        }
        Field interfaces = UsbDevice.class.getDeclaredField("mInterfaces");
        interfaces.setAccessible(true);
        // The interface list becomes a single video-class (14) interface every time, so only the
        // class codes differ between cases.
        interfaces.set(device, new UsbInterface[] {new UsbInterface(0, 0, "video", 14, 1, 0)});
    }

    /** The formats JSON a UVC camera reports: the largest size first, then the list. */
    private static String formats(String sizes) {
        // For example, formats("1280x720,640x480") gives a size array of "1280x720","640x480"
        // inside one format with index 1, type 6 and default 1.
        return "{\"formats\":[{\"index\":1,\"type\":6,\"default\":1,\"size\":[\"" + sizes.replace(",", "\",\"") + "\"]}]}";
    }

    /** The camera goes and comes back as vid/pid; the home screen reads the formats it reports. */
    private static void replug(StartActivity home, UsbDevice camera, int vid, int pid, String sizes) throws Exception {
        // Detaching first lets the home screen drop the old camera's sizes before the ids change.
        // 239/2/1 is a class triple the last test counts as a camera, so hasCameraDevice must hold
        // before the attach.
        home.onUsbDetached();
        describe(camera, vid, pid, 239, 2, 1);
        assertTrue(home.hasCameraDevice());
        home.onUsbAttached();
        // The formats reply goes straight into updatePreviewSizes, without the camera reporting
        // it.
        StartActivity.updatePreviewSizes(home, formats(sizes));
    }

    private static String sizes(List<PreviewSize> list) {
        // Sizes are joined as WxH separated by spaces, for example "640x480 1280x720".
        return list.stream().map(size -> size.width + "x" + size.height).collect(Collectors.joining(" "));
    }

    @Test
    public void attachConnectOpenAndDetach() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StartActivity home = CameraFixture.home().get();
        // Before any camera is attached, the disconnected label shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_disconnect).getVisibility());
        UsbDevice camera = StartExample.attachCamera("1920x1080,640x480,1280x720");
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, camera));
        // Handling of the broadcast is not immediate, so the test polls until the connected label
        // appears.
        CameraFixture.waitFor(() -> home.findViewById(R.id.tv_connect).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.tv_disconnect).getVisibility());
        assertEquals(home.getColor(R.color.inspector_accent),
                home.findViewById(R.id.inspector_open_camera).getBackgroundTintList().getDefaultColor());
        assertEquals(home.getString(R.string.inspector_ready),
                ((TextView) home.findViewById(R.id.inspector_lens_caption)).getText().toString());

        Intent next = CameraFixture.openCamera(home);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The camera reported 1920x1080,640x480,1280x720, and previewSizes comes out in ascending
        // order.
        assertEquals("640x480 1280x720 1920x1080", sizes(StartActivity.previewSizes));
        MainActivity main = CameraFixture.start(MainActivity.class, next).get();
        CameraFixture.waitFor(() -> main.previewVisible);

        // The shadow UsbManager must forget the device as well, or a later device-list query would
        // still find it after the broadcast.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).removeUsbDevice(camera);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, camera));
        // Detaching must both finish MainActivity and bring the home screen back to the
        // disconnected label.
        CameraFixture.waitFor(() -> main.isFinishing() && home.findViewById(R.id.tv_disconnect).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.tv_connect).getVisibility());
        // Both size lists are also emptied on detach.
        assertTrue(StartActivity.previewSizes.isEmpty() && StartActivity.customSizes.isEmpty());
    }

    @Test
    public void usbPermissionDialogAnswerIsFollowed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbDevice camera = StartExample.attachCamera("1280x720,640x480");
        // With the permission revoked, opening goes through the permission request instead of
        // connecting at once.
        shadowOf(usb).revokePermission(camera, app.getPackageName());
        StartActivity home = CameraFixture.home().get();
        // This imitates the system's permission answer: it carries this monitor's action, an
        // explicit package and the device extra. Each send below copies it and adds
        // EXTRA_PERMISSION_GRANTED.
        Intent answer = new Intent(home.usbMonitor.action).setPackage(app.getPackageName()).putExtra(UsbManager.EXTRA_DEVICE, camera);

        // Without permission, openCamera returns no Intent, and the dialog's answer decides what
        // follows.
        assertNull(CameraFixture.openCamera(home));
        app.sendBroadcast(new Intent(answer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        CameraFixture.waitFor(() -> ShadowToast.showedToast(home.getString(R.string.inspector_camera_open_failed)));
        // A denial shows the open-failed toast and starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        assertNull(CameraFixture.openCamera(home));
        // The shadow must hold the grant too, so UsbManager.hasPermission agrees with the positive
        // answer.
        shadowOf(usb).addOrUpdateUsbDevice(camera, true);
        app.sendBroadcast(new Intent(answer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        CameraFixture.waitFor(() -> home.mainLaunched);
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertSizes(StartActivity home, String preview, String custom, int selected) {
        assertEquals(preview, sizes(StartActivity.previewSizes));
        assertEquals(custom, sizes(StartActivity.customSizes));
        // selected is the stored resolution index into previewSizes.
        assertEquals(selected, AppSettings.getResolutionIndex(home));
    }

    @Test
    public void formatsGiveSortedUniqueSizesPerCameraModel() throws Exception {
        UsbDevice camera = StartExample.attachCamera("1280x720");
        StartActivity home = CameraFixture.home().get();
        // Duplicates are dropped and the rest sorted: 1920x1080,640x480,1280x720,640x480 gives
        // 640x480 1280x720 1920x1080, and index 2, 1920x1080, is selected.
        replug(home, camera, 0x1234, 0x5678, "1920x1080,640x480,1280x720,640x480");
        assertSizes(home, "640x480 1280x720 1920x1080", "640x480 1280x720 1920x1080", 2);
        // A reply missing a key keeps what the camera reported before.
        StartActivity.updatePreviewSizes(home, "{\"formats\":[{\"index\":1,\"type\":6,\"size\":[\"800x600\"]}]}");
        assertEquals("640x480 1280x720 1920x1080", sizes(StartActivity.previewSizes));

        // For these ids the reported sizes are not used: 1280x720,640x480 yields 320x240 640x480
        // 1280x960.
        replug(home, camera, 13468, 304, "1280x720,640x480");
        assertSizes(home, "320x240 640x480 1280x960", "320x240 640x480 1280x960", 2);
        // This model reporting 2560x720 turns wide mode on. The preview and custom lists then
        // differ, and index 0 is selected.
        replug(home, camera, 7119, 2837, "2560x720,1920x1080,1920x1072,1280x720");
        assertTrue(AppSettings.hasWideMode);
        assertSizes(home, "2560x720 1920x1072 1920x1080", "4096x1152 2560x1920 2560x1920", 0);
        // The same ids without 2560x720 turn wide mode off and give another fixed list.
        replug(home, camera, 7119, 2837, "1920x1080,1280x720,640x480");
        assertFalse(AppSettings.hasWideMode);
        assertSizes(home, "1280x480 1280x712 1280x720", "1280x480 1280x712 1280x720", 0);
        // For this model the custom list gains 2560x1920 beyond the reported sizes.
        replug(home, camera, 0x32E6, 0x5847, "1920x1080,1280x720");
        assertSizes(home, "1280x720 1920x1080", "1280x720 1920x1080 2560x1920", 2);
        // For this model the custom list gains 1920x1080 instead.
        replug(home, camera, 3141, 25771, "1280x720,640x480");
        assertSizes(home, "640x480 1280x720", "640x480 1280x720 1920x1080", 2);
    }

    @Test
    public void onlyUvcClassCodesCountAsCamera() throws Exception {
        UsbDevice camera = StartExample.attachCamera("1280x720");
        StartActivity home = CameraFixture.home().get();
        // class, subclass, protocol, 1 when it is a camera
        int[][] cases = {{239, 2, 1, 1}, {239, 1, 0, 1}, {0, 4, 7, 1}, {239, 3, 1, 0}, {0, 4, 1, 0}, {0, 2, 7, 0}, {14, 1, 0, 0}};
        // Each case rewrites only the class triple, and the assertion message names it, for
        // example 239/3/1. 14/1/0 is rejected even though the video interface stays.
        for (int[] c : cases) {
            describe(camera, 0x1234, 0x5678, c[0], c[1], c[2]);
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3] == 1, home.hasCameraDevice());
        }
    }
}
