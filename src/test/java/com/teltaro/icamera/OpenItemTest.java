/*
 * Checks that tapping a media list row starts the matching viewer with the right extras. It also
 * checks that the photo pager opens on the given file and keeps a one-based counter. Photos,
 * videos and documents are seeded through MediaFixture. The video and document lists are reached
 * through the mode cards on the same MediaActivity.
 */
package com.teltaro.icamera;

import static com.teltaro.icamera.MediaFixture.DOCS;
import static com.teltaro.icamera.MediaFixture.PHOTOS;
import static com.teltaro.icamera.MediaFixture.VIDEOS;
import static com.teltaro.icamera.MediaFixture.file;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped row opens the pager (photos), the player (videos) or the PDF viewer (documents). */
@RunWith(RobolectricTestRunner.class)
public class OpenItemTest {

    @Test
    public void tappedRowsOpenTheirViewers() throws Exception {
        // The list is newest first, so row 1 is the 20240102 photo, with one photo on either side.
        file(PHOTOS, "20240101_1.jpg");
        File middle = file(PHOTOS, "20240102_1.jpg");
        file(PHOTOS, "20240103_1.jpg");
        File video = file(VIDEOS, "20240101_1.mp4");
        File pdf = file(DOCS, "20240101_1.pdf");
        MediaActivity activity = MediaFixture.open(new Intent()).get();

        // The middle photo (newest first) opens the pager on that photo, counting all three.
        shadowOf(activity.listView).performItemClick(1);
        // getNextStartedActivity consumes the recorded start, so each later call sees only the
        // start made by the next tap.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), started.getComponent().getClassName());
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, started).setup().get();
        // Waits until the pager has filled its counter, which is when its path list and adapter
        // are ready.
        MediaFixture.await(() -> pager.counterText.getText().length() > 0);
        assertEquals(3, pager.pagerAdapter.getCount());
        assertEquals(middle.getAbsolutePath(), pager.imagePaths.get(pager.viewPager.currentItem));
        // The counter is one-based: page index 1 of 3 shows "2/3".
        assertEquals("2/3", pager.counterText.getText().toString());

        activity.videoModeCard.performClick();
        shadowOf(activity.listView).performItemClick(0);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        // Videos are passed as a file URI string under "video", while documents below go as a
        // plain absolute path under "pdfPath".
        assertEquals(Uri.fromFile(video).toString(), started.getStringExtra("video"));

        activity.docModeCard.performClick();
        shadowOf(activity.listView).performItemClick(0);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), started.getStringExtra("pdfPath"));
    }

    /** The pager starts at "filePath" even where "position" says otherwise, and the counter follows the page. */
    @Test
    public void pagerStartsAtFilePathAndCountsPages() throws Exception {
        // Newest-first order puts the oldest photo at index 2, which is where the pager must open,
        // even though "position" is 0.
        File oldest = file(PHOTOS, "20240101_1.jpg");
        file(PHOTOS, "20240102_1.jpg");
        file(PHOTOS, "20240103_1.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putExtra("position", 0).putExtra("filePath", oldest.getAbsolutePath());
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        MediaFixture.await(() -> pager.counterText.getText().length() > 0);

        assertEquals(2, pager.viewPager.currentItem);
        assertEquals("3/3", pager.counterText.getText().toString());
        // Going back one photo updates the counter.
        pager.viewPager.setCurrentItem(1);
        assertEquals("2/3", pager.counterText.getText().toString());
    }
}
