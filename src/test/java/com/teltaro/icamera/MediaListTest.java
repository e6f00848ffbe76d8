/*
 * Tests MediaActivity's three cards against files written by MediaFixture. Each card lists its own
 * folder with the newest name first, and the empty view shows only for an empty list. A pause and
 * resume rescans the folders, and the open_videos extra starts on the videos card. While a PDF is
 * being made from photos, card switches and row taps are ignored. mode is 1 for photos and 2 for
 * videos.
 */
package com.teltaro.icamera;

import static com.teltaro.icamera.MediaFixture.DOCS;
import static com.teltaro.icamera.MediaFixture.PHOTOS;
import static com.teltaro.icamera.MediaFixture.VIDEOS;
import static com.teltaro.icamera.MediaFixture.file;
import static com.teltaro.icamera.MediaFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The three cards list the three folders, newest name first, rescanned on each resume. */
@RunWith(RobolectricTestRunner.class)
public class MediaListTest {

    @Test
    public void cardsListTheFoldersAndEachResumeRescans() throws Exception {
        file(PHOTOS, "20240101_1.jpg");
        file(PHOTOS, "20240102_1.jpg");
        file(VIDEOS, "20240101_1.mp4");
        ActivityController<MediaActivity> controller = MediaFixture.open(new Intent());
        MediaActivity activity = controller.get();
        View empty = activity.findViewById(com.inspectorcampro.app.R.id.inspector_empty_files);

        // Names differ only in the date part, so 20240102 sorts above 20240101.
        assertEquals(Arrays.asList("20240102_1.jpg", "20240101_1.jpg"), rows(activity));
        assertEquals(View.GONE, empty.getVisibility());
        activity.videoModeCard.performClick();
        assertEquals(Arrays.asList("20240101_1.mp4"), rows(activity));
        activity.docModeCard.performClick();
        // The documents folder is still empty here, so the empty view becomes visible.
        assertEquals(0, rows(activity).size());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // A document saved meanwhile shows after the next resume.
        file(DOCS, "20240103_1.pdf");
        // Pause then resume triggers the rescan, and awaitScan waits until its result reaches the
        // list.
        controller.pause().resume();
        MediaFixture.awaitScan(activity);
        assertEquals(Arrays.asList("20240103_1.pdf"), rows(activity));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void openVideosExtraStartsOnTheVideos() throws Exception {
        file(PHOTOS, "20240101_1.jpg");
        file(VIDEOS, "20240101_1.mp4");
        MediaActivity activity = MediaFixture.open(new Intent(RuntimeEnvironment.getApplication(), MediaActivity.class)
                .putExtra("open_videos", true)).get();

        // 2 is the videos card's mode; the photos card is 1, as the next test shows.
        assertEquals(2, activity.mode);
        assertEquals(Arrays.asList("20240101_1.mp4"), rows(activity));
    }

    /** Each card lists its own folder however it is reached, the selection does not carry over, and no card
     *  switch or tap is taken while a PDF is being made. */
    @Test
    public void cardsSwitchListsAndIgnoreClicksWhileBusy() throws Exception {
        file(PHOTOS, "20240101_1.jpg");
        file(VIDEOS, "20240101_1.mp4");
        file(DOCS, "20240101_1.pdf");
        MediaActivity activity = MediaFixture.open(new Intent()).get();

        activity.docModeCard.performClick();
        // Going through the documents card first checks that reaching photos by a click, not just
        // at start, lists the photos folder.
        activity.photoModeCard.performClick();
        assertEquals(1, activity.mode);
        assertEquals(Arrays.asList("20240101_1.jpg"), rows(activity));
        assertTrue(activity.photoModeCard.isSelected());

        activity.multiSelectLabel.performClick();
        // Selects the single photo, so the following card switch must reset the count.
        activity.selectQuickText.performClick();
        activity.docModeCard.performClick();
        assertEquals(Arrays.asList("20240101_1.pdf"), rows(activity));
        // Switching cards clears the selection, so the documents list starts at 0 selected.
        assertEquals("0 selected", activity.selectedCountText.getText().toString());
        assertTrue(activity.docModeCard.isSelected() && !activity.photoModeCard.isSelected());

        activity.photoModeCard.performClick();
        activity.selectQuickText.performClick();
        // busy is already true after this click returns, so the PDF work runs in the background
        // while the next taps are made.
        activity.photosToPdfButton.performClick();
        assertTrue(activity.busy);
        // While busy, the video card click and the row tap are both ignored: mode stays 1, nothing
        // is started and the one selected photo stays selected.
        activity.videoModeCard.performClick();
        shadowOf(activity.listView).performItemClick(0);
        assertEquals(1, activity.mode);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, activity.adapter.selection.pathsFor(activity.adapter.currentList).size());
        // Waits for the PDF job so it does not keep running past the end of the test.
        MediaFixture.await(() -> !activity.busy);
    }
}
