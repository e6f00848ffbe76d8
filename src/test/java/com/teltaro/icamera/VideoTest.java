/*
 * Exercises video recording on MainActivity with a camera connected through CameraFixture at
 * 1280x720 and 640x480. The first test walks through the microphone permission request, the record
 * timer and the saved MP4. The second stops the screen mid-recording while the camera looper is
 * paused and counts the stop sounds. The third leaves and returns, once with uvc.sizes narrowed so
 * the screen must recover its camera; closeScreens runs after each test so nothing carries into
 * the next.
 */
package com.teltaro.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;

import com.inspectorcampro.app.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @After
    public void closeScreens() {
        CameraFixture.closeAll();
    }

    @Test
    public void recordAsksForAudioTimesAndSavesMp4() throws Exception {
        MainActivity main = CameraFixture.connectedMain("1280x720,640x480").get();
        main.findViewById(R.id.inspector_video_mode).performClick();
        String[] audio = {Manifest.permission.RECORD_AUDIO};

        // Sound is recorded by default, so the microphone is asked for; a refusal only says so.
        main.shutterButton.performClick();
        // The code from the recorded request is reused in the answers below, so the activity
        // routes each result to recording.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // The denied result arrives without the permission being granted, and recording must not
        // start.
        main.onRequestPermissionsResult(request.requestCode, audio, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.showedToast(main.getString(R.string.text_permission_denied)));
        assertTrue(!main.cameraHandler.isRecording());

        // The permission is granted at application level before the granted result, so any check
        // the activity makes afterwards also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(request.requestCode, audio, new int[] {PackageManager.PERMISSION_GRANTED});
        TextView timer = main.findViewById(R.id.tv_record_time);
        // The timer reads 00:00 as soon as the grant arrives, before recording is confirmed on the
        // camera thread.
        assertEquals("00:00", timer.getText().toString());
        CameraFixture.waitFor(() -> main.cameraHandler.isRecording());
        StartExample.settle(2000);
        // After 2000 ms of settling the timer shows between two and nine seconds.
        assertTrue(timer.getText().toString().matches("00:0[2-9]"));

        main.shutterButton.performClick();
        // cameraName ending in .mp4 marks the saved file. It must sit in the videos folder under
        // the files dir and hold more than 1000 bytes.
        CameraFixture.waitFor(() -> main.cameraName != null && main.cameraName.endsWith(".mp4"));
        File video = new File(main.cameraName);
        assertEquals(new File(main.getFilesDir(), "Inspectorcam ProVideos"), video.getParentFile());
        assertTrue(video.length() > 1000);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.inspector_video_saved)));

        main.mediaThumb.performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), list.getComponent().getClassName());
        // The thumbnail opens MediaActivity on its videos list through the open_videos extra.
        assertTrue(list.getBooleanExtra("open_videos", false));
    }

    @Test
    public void leavingWhileRecordingStopsItOnce() throws Exception {
        ActivityController<MainActivity> controller = CameraFixture.connectedMain("1280x720,640x480");
        MainActivity main = controller.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.inspector_video_mode).performClick();
        main.shutterButton.performClick();
        CameraFixture.waitFor(() -> main.cameraHandler.isRecording());
        SoundPool sounds = main.soundPlayer.soundPool;
        Looper camera = main.cameraHandler.getLooper();
        shadowOf(camera).pause(); // the camera still reports the recording while the screen stops
        // Pause and stop both run while the camera still reports recording, so each lifecycle step
        // may try to stop it. The count below checks the stop sound plays exactly once.
        controller.pause().stop();
        shadowOf(camera).unPause();
        // The stop sound is looked up in the product media folder first and in the system folder
        // otherwise.
        File stop = new File("/product/media/audio/ui", "VideoStop.ogg");
        String stopSound = (stop.exists() ? stop : new File("/system/media/audio/ui", "VideoStop.ogg")).getPath();
        assertEquals(1, shadowOf(sounds).getPathPlaybacks(stopSound).size());
    }

    @Test
    public void pictureComesBackAfterTheListAndAfterACameraError() throws Exception {
        ActivityController<MainActivity> controller = CameraFixture.connectedMain("1280x720,640x480");
        MainActivity main = controller.get();
        main.mediaThumb.performClick();
        controller.pause().stop();
        // Coming back from the list must bring the preview back.
        controller.restart().start().resume();
        CameraFixture.waitFor(() -> main.previewVisible && main.cameraHandler.isPreviewing());

        // The camera refuses the preview size once on the next return: the screen reopens it.
        controller.pause().stop();
        // With only 640x480 advertised, the reopen fails and recoveryInProgress becomes true.
        System.setProperty("uvc.sizes", "640x480");
        controller.restart().start().resume();
        CameraFixture.waitFor(() -> main.recoveryInProgress);
        // The full size list is restored once recovery has begun, so the reopen succeeds and
        // recoveryInProgress returns to false with the preview running.
        System.setProperty("uvc.sizes", "1280x720,640x480");
        CameraFixture.waitFor(() -> main.cameraHandler != null && main.cameraHandler.isPreviewing() && !main.recoveryInProgress);
    }
}
