/*
 * Robolectric tests of the camera screen's controls. The Transfers shadow logs every USB control
 * transfer as a string and fails the ones a test lists. The tests drive MainActivity's buttons,
 * popup menu and back key, then check the logged transfers, toasts and screen state. In the logs,
 * 64 is a vendor host-to-device request type and 192 the device-to-host one; value 81 is the lens
 * (0x51) and 80 the light (0x50).
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.usb.UsbDeviceConnection;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.inspectorcampro.app.R;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

import callback.FrameUpdateCallback;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/**
 * The shadow is installed for every test in this class, so every UsbDeviceConnection here records
 * into the same static lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraControlsTest.Transfers.class)
public class CameraControlsTest {

    /** The camera's control endpoint: answers with the length, as Robolectric's does, but refuses the requests a test names. */
    @Implements(UsbDeviceConnection.class)
    public static class Transfers extends ShadowUsbDeviceConnection {
        /** "requestType,request,value,data[0]" of each transfer. */
        static final List<String> sent = new CopyOnWriteArrayList<>();
        /** "requestType,value" pairs that fail. */
        static final Set<String> refused = ConcurrentHashMap.newKeySet();

        @Implementation
        protected int controlTransfer(int type, int request, int value, int index, byte[] data, int length, int timeout) {
            // data[0] is read every time, so each transfer under test needs a buffer of at least
            // one byte. For writes it is the value sent: choosing light item 2 logs 64,1,80,2.
            sent.add(type + "," + request + "," + value + "," + data[0]);
            // -1 is the failure value controlTransfer returns. Matching ignores request and data,
            // so refusing 64,81 fails every vendor write to value 81.
            return refused.contains(type + "," + value) ? -1 : length;
        }
    }

    @Before
    public void reset() {
        // The lists are static and outlive a test, so they are emptied before each one.
        Transfers.sent.clear();
        Transfers.refused.clear();
    }

    @After
    public void closeScreens() {
        CameraFixture.closeAll();
    }

    /** A streaming MainActivity whose camera has reported its lens (GET 0x51) and light (GET 0x50). */
    private static MainActivity lensCamera() throws Exception {
        MainActivity main = CameraFixture.connectedMain("1280x720,640x480").get();
        CameraFixture.waitFor(() -> main.sensorSupported && main.sensorWaiting);
        return main;
    }

    private static int count(String transfer) {
        // Only exact matches count, so 64,1,81,1 does not count 64,1,81,0.
        int n = 0;
        for (String sent : Transfers.sent) {
            n += sent.equals(transfer) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void buttonsRotateZoomSwitchAudioMenuLensAndBack() throws Exception {
        MainActivity main = lensCamera();
        assertEquals(View.VISIBLE, main.sideCameraSwitch.getVisibility());
        assertTrue(main.mainCameraSwitch.isSelected());
        // Choosing the side lens sends one write of 1 to value 81 and swaps which switch is
        // selected.
        main.sideCameraSwitch.performClick();
        CameraFixture.waitFor(() -> !main.sensorInProgress && main.mainCameraSwitch.isEnabled());
        assertEquals(1, count("64,1,81,1"));
        assertTrue(main.sideCameraSwitch.isSelected() && !main.mainCameraSwitch.isSelected());

        // The expected angle wraps at 360, so 270 becomes 0.
        int turn = (main.cameraView.getRotate() + 90) % 360;
        main.rotateButton.performClick();
        // The button stays disabled during the turn and is enabled again within 400 ms. The new
        // angle must then reach the view's rotation, its stored rotate value, the capture rotation
        // and the camera handler.
        assertFalse(main.rotateButton.isEnabled());
        StartExample.settle(400);
        assertTrue(main.rotateButton.isEnabled());
        assertEquals(turn, main.cameraView.getRotation(), 0.01f);
        assertEquals(turn, main.cameraView.getRotate());
        assertEquals(turn, UVCCameraHandler.captureRotation);
        assertEquals(turn, main.cameraHandler.rotation);

        main.zoomButton.performClick();
        StartExample.settle(400);
        // The first zoom click moves to zoomFactors[1]; the second goes back to 1.0.
        assertEquals(main.zoomFactors[1], main.cameraView.zoom, 0.001f);
        main.zoomButton.performClick();
        StartExample.settle(400);
        assertEquals(1.0f, main.cameraView.zoom, 0.001f);

        main.findViewById(R.id.inspector_video_mode).performClick();
        // Turning the recorder switch off in video mode is saved in RECORDER_SP and clears
        // UVCCameraHandler.recordAudio.
        main.recorderSwitch.performClick();
        assertFalse(main.getSharedPreferences("RECORDER_SP", 0).getBoolean("RECORDER_SP_KEY", true));
        assertFalse(UVCCameraHandler.recordAudio);

        // A long press on to_Folder opens the popup: item 0 is the crosshair, item 1 turns sound
        // off, and item 2 holds the light submenu.
        main.findViewById(R.id.to_Folder).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener click = shadowOf(popup).getOnMenuItemClickListener();
        Menu menu = popup.getMenu();
        assertEquals(main.getString(R.string.inspector_camera_crosshair), menu.getItem(0).getTitle().toString());
        click.onMenuItemClick(menu.getItem(0));
        assertEquals(View.VISIBLE, main.mainCursor.getVisibility());
        click.onMenuItemClick(menu.getItem(1));
        assertFalse(main.getSharedPreferences("SOUND_SP", 0).getBoolean("SOUND_SP_KEY", true));
        Menu light = menu.getItem(2).getSubMenu();
        // The loop runs from 2 down to 0, so every write is new and the last one chosen is item 0.
        // Item i writes i to value 80 once and sets selectedSensor to i + 1.
        for (int i = 2; i >= 0; i--) {
            click.onMenuItemClick(light.getItem(i));
            assertEquals(1, count("64,1,80," + i));
            assertEquals(i + 1, main.selectedSensor);
        }
        main.findViewById(R.id.to_Folder).performLongClick();
        light = ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(2).getSubMenu();
        // The reopened menu marks item 0 checked, matching the last choice.
        assertTrue(light.getItem(0).isChecked() && !light.getItem(2).isChecked());

        // Back while recording (sound is off now, so no permission is asked): the video is kept and the screen closes.
        main.shutterButton.performClick();
        CameraFixture.waitFor(() -> main.cameraHandler.isRecording());
        main.findViewById(R.id.iv_camera_back).performClick();
        assertTrue(main.isFinishing());
        // The screen is already finishing; the test polls until cameraName ends in .mp4, showing
        // that the recording was kept.
        CameraFixture.waitFor(() -> main.cameraName != null && main.cameraName.endsWith(".mp4"));
    }

    @Test
    public void backClosesWhileACameraErrorReopensTheCamera() throws Exception {
        ActivityController<MainActivity> controller = CameraFixture.connectedMain("1280x720,640x480");
        MainActivity main = controller.get();
        // The first start connects normally; the camera is reopened by the restart below.
        controller.pause().stop();
        System.setProperty("uvc.sizes", "640x480"); // the camera refuses the preview size: its handler is let go
        controller.restart().start().resume();
        CameraFixture.waitFor(() -> main.cameraHandler == null);
        // System properties are process-wide, so the full list is restored for later tests.
        System.setProperty("uvc.sizes", "1280x720,640x480");
        // Back must still close the screen even with no camera handler.
        main.findViewById(R.id.iv_camera_back).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedLensSwitchIsTriedTwiceThenUndone() throws Exception {
        // Every write to the lens value fails.
        Transfers.refused.add("64,81");
        MainActivity main = lensCamera();
        main.sideCameraSwitch.performClick();
        CameraFixture.waitFor(() -> main.lockedUntilReconnect);
        StartExample.settle(200);
        // Exactly two tries are made. The selection then returns to the main lens and
        // lastSensorIndex to 0.
        assertEquals(2, count("64,1,81,1"));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.inspector_lens_switch_failed)));
        assertTrue(main.mainCameraSwitch.isSelected() && !main.sideCameraSwitch.isSelected());
        assertEquals(0, MainActivity.lastSensorIndex);

        // A second later a further click still sends nothing, since lockedUntilReconnect stays
        // set.
        StartExample.settle(1000);
        main.sideCameraSwitch.performClick();
        StartExample.settle(500);
        assertEquals(2, count("64,1,81,1"));
    }

    @Test
    public void lensSwitchWithoutPictureIsRestartedThenGivenUp() throws Exception {
        MainActivity main = lensCamera();
        FrameUpdateCallback frames = main.cameraView.frameListener;
        main.cameraView.setFrameUpdateListener(null); // the picture stalls after the switch
        main.sideCameraSwitch.performClick();
        // Three seconds are not enough for the give-up, so waitFor polls for the lock afterwards.
        StartExample.settle(3000);
        assertFalse(main.lockedUntilReconnect); // the preview is restarted first, twice
        CameraFixture.waitFor(() -> main.lockedUntilReconnect);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.inspector_lens_switch_failed)));

        // The picture comes back: rotation works again, the lens stays as it is until reconnect.
        main.cameraView.setFrameUpdateListener(frames);
        StartExample.settle(1000);
        int turn = (main.cameraView.getRotate() + 90) % 360;
        main.rotateButton.performClick();
        assertEquals(turn, main.cameraView.getRotate());
        main.mainCameraSwitch.performClick();
        StartExample.settle(300);
        // While locked, choosing the main lens sends no write to value 81.
        assertEquals(0, count("64,1,81,0"));
    }

    @Test
    public void refusedLightKeepsItsStateAndSaysSo() throws Exception {
        // Every write to the light value fails.
        Transfers.refused.add("64,80");
        MainActivity main = lensCamera();
        main.findViewById(R.id.to_Folder).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(2).getSubMenu().getItem(2));
        StartExample.settle(100);
        // Only one attempt is made, unlike the lens. selectedSensor keeps 1, which is item 0.
        assertEquals(1, count("64,1,80,2"));
        assertEquals(1, main.selectedSensor);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.inspector_light_failed)));
    }

    @Test
    public void cameraWithoutLensReplyShowsNoLensButtons() throws Exception {
        // Reads (192) of value 81 fail, so the camera never reports a lens.
        Transfers.refused.add("192,81");
        MainActivity main = CameraFixture.connectedMain("1280x720,640x480").get();
        // The lens read is tried four times, each logged as 192,129,81,0.
        CameraFixture.waitFor(() -> count("192,129,81,0") == 4);
        StartExample.settle(300);
        assertFalse(main.sensorSupported);
        // With no lens support, the lens buttons are hidden and a click on the side switch sends
        // nothing.
        assertEquals(View.GONE, main.lensesView.getVisibility());
        main.sideCameraSwitch.performClick();
        StartExample.settle(300);
        assertEquals(0, count("64,1,81,1"));
    }
}
