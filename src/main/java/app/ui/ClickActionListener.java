/*
 * One click listener dispatches on an integer action code and casts the stored target to the type
 * that code expects. Codes 0 and 1 close an inspector file or info activity. Code 2 applies a
 * language-tag string as the app locales, and code 3 switches the media screen between its three
 * list modes. Any other code asks the PDF screen to pick an image for one of eight slots. Each
 * code must be paired with a matching target, or the cast throws.
 */
package app.ui;

import android.os.Build;
import android.view.View;
import androidx.appcompat.app.Api24Impl;
import androidx.appcompat.app.Api33Impl;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.teltaro.icamera.InspectorFileActivity;
import com.teltaro.icamera.InspectorInfoActivity;
import com.teltaro.icamera.MediaActivity;
import com.teltaro.icamera.PdfActivity;
import com.inspectorcampro.app.R;

import java.util.ArrayList;
import java.util.Objects;

import app.media.MediaAdapter;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values other than 0 to 3 fall to the PDF image-picker branch.
     */
    public final int action;
    /**
     * Either an activity or a language-tag string, depending on action.
     */
    public final Object target;

    public ClickActionListener(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(final View view) {
        final int action = this.action;
        final Object target = this.target;
        switch (action) {
            case 0: {
                final InspectorFileActivity activity = (InspectorFileActivity) target;
                activity.finish();
                return;
            }
            case 1: {
                final InspectorInfoActivity activity2 = (InspectorInfoActivity) target;
                activity2.finish();
                return;
            }
            case 2: {
                final String value = (String) target;
                // apply the chosen language tags as the application locales
                final LocaleListCompat locales = LocaleListCompat.forLanguageTags(value);
                Objects.requireNonNull(locales);
                // On API 33 and up, the locales go to the platform locale manager after a round
                // trip through a language-tag string. If no manager is returned, nothing is
                // applied.
                if (Build.VERSION.SDK_INT >= 33) {
                    final Object localeManager = AppCompatDelegate.getLocaleManagerForApplication();
                    if (localeManager != null) {
                        Api33Impl.localeManagerSetApplicationLocales(localeManager, Api24Impl.localeListForLanguageTags(locales.impl.localeList.toLanguageTags()));
                    }
                } else if (!locales.equals(AppCompatDelegate.requestedAppLocales)) {
                    // Holding the delegates lock makes storing the locales and pushing them to
                    // activities a single step for other threads.
                    synchronized (AppCompatDelegate.activityDelegatesLock) {
                        AppCompatDelegate.requestedAppLocales = locales;
                        AppCompatDelegate.applyLocalesToActivities();
                    }
                }
                return;
            }
            case 3: {
                final MediaActivity activity3 = (MediaActivity) target;
                // Mode clicks are ignored while the media screen is busy.
                if (!activity3.busy) {
                    // The tapped card turns white and the other two take the segment color. Mode 1
                    // sets items to the documents list.
                    if (view.getId() == R.id.cv_photo_mode) {
                        activity3.photoModeCard.setCardBackgroundColor(app.res.ResourceColors.get(activity3, R.color.white));
                        activity3.videoModeCard.setCardBackgroundColor(app.res.ResourceColors.get(activity3, R.color.inspector_segment));
                        activity3.docModeCard.setCardBackgroundColor(app.res.ResourceColors.get(activity3, R.color.inspector_segment));
                        activity3.mode = 1;
                        activity3.items = activity3.documents;
                    }
                    else if (view.getId() == R.id.cv_video_mode) {
                        activity3.videoModeCard.setCardBackgroundColor(app.res.ResourceColors.get(activity3, R.color.white));
                        activity3.photoModeCard.setCardBackgroundColor(app.res.ResourceColors.get(activity3, R.color.inspector_segment));
                        activity3.docModeCard.setCardBackgroundColor(app.res.ResourceColors.get(activity3, R.color.inspector_segment));
                        activity3.mode = 2;
                        activity3.items = activity3.videos;
                    }
                    else if (view.getId() == R.id.cv_doc_mode) {
                        activity3.docModeCard.setCardBackgroundColor(app.res.ResourceColors.get(activity3, R.color.white));
                        activity3.videoModeCard.setCardBackgroundColor(app.res.ResourceColors.get(activity3, R.color.inspector_segment));
                        activity3.photoModeCard.setCardBackgroundColor(app.res.ResourceColors.get(activity3, R.color.inspector_segment));
                        activity3.mode = 3;
                    }
                    final MediaAdapter adapter = activity3.adapter;
                    // Mode 3 reads photos, while modes 1 and 2 read whatever items now holds. For
                    // example, tapping the video card gives mode 2, and the adapter shows the
                    // videos list.
                    final ArrayList currentData = activity3.mode == 3 ? activity3.photos : activity3.items;
                    // Selected keys are cleared before the list is swapped, so no selection refers
                    // to rows of the previous mode.
                    adapter.selection.keys.clear();
                    adapter.currentList = currentData;
                    adapter.notifyDataSetChanged();
                    // 0 and 8 are View.VISIBLE and View.GONE. The PDF button shows only in mode 1,
                    // and the save button is hidden only in mode 3.
                    activity3.photosToPdfButton.setVisibility(activity3.mode == 1 ? 0 : 8);
                    activity3.saveButton.setVisibility(activity3.mode == 3 ? 8 : 0);
                    activity3.updateSelectionUi();
                }
                return;
            }
            default: {
                final PdfActivity mainActivity = (PdfActivity) target;
                // Each of the eight slot views maps to pickImage with its slot number from 1 to 8.
                // Any other view id does nothing.
                if (view.getId() == R.id.image_select1) {
                    mainActivity.pickImage(1);
                } else if (view.getId() == R.id.image_select2) {
                    mainActivity.pickImage(2);
                } else if (view.getId() == R.id.image_select3) {
                    mainActivity.pickImage(3);
                } else if (view.getId() == R.id.image_select4) {
                    mainActivity.pickImage(4);
                } else if (view.getId() == R.id.image_select5) {
                    mainActivity.pickImage(5);
                } else if (view.getId() == R.id.image_select6) {
                    mainActivity.pickImage(6);
                } else if (view.getId() == R.id.image_select7) {
                    mainActivity.pickImage(7);
                } else if (view.getId() == R.id.image_select8) {
                    mainActivity.pickImage(8);
                }
            }
        }
    }
}
