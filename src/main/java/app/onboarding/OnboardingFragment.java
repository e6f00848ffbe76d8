/*
 * Builds its overlay in code: a full-size SpotlightView with a padded white TextView on top of it.
 * step indexes TARGETS and TEXTS together. showStep cuts a hole at the current target's bounds and
 * places the text clear of it, and next advances step until it runs past the last target. Layout
 * size changes re-run showStep, which is how the first step appears once the overlay has a size.
 */
package app.onboarding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.inspectorcampro.app.R;
import com.teltaro.icamera.views.SpotlightView;

/**
 * First-run intro over the home screen: dims it, highlights one home control at a time with its
 * guide text, and moves on at each tap. The last tap stores onboarding_done and closes the intro.
 */
public class OnboardingFragment extends Fragment {
    /**
     * Parallel to TEXTS: index i pairs a home control id with its guide string, so both arrays
     * must keep the same length and order.
     */
    public static final int[] TARGETS = {R.id.inspector_open_camera, R.id.iv_media, R.id.iv_setting, R.id.iv_app};
    public static final int[] TEXTS = {R.string.inspector_guide_connect, R.string.inspector_guide_files,
            R.string.inspector_language, R.string.inspector_guide};
    /**
     * Starts at 0; next increments it and checks the bound before showStep runs, so showStep never
     * reads index TARGETS.length.
     */
    public int step;
    public SpotlightView spotlight;
    public TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);
        spotlight = new SpotlightView(context);
        root.addView(spotlight, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        int pad = Math.round(24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        root.addView(text);
        // The overlay takes every touch; a tap moves to the next control.
        root.setClickable(true);
        root.setOnClickListener(v -> next());
        // Only size changes count: the first layout goes from 0 by 0 to the real size and draws
        // step 0, while a layout at the same size keeps the current placement.
        root.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            if (r - l != oldR - oldL || b - t != oldB - oldT) {
                showStep();
            }
        });
        return root;
    }

    public void showStep() {
        View root = getView();
        // Looked up in the activity rather than the overlay, because the targets belong to the
        // home screen underneath.
        View target = getActivity().findViewById(TARGETS[step]);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        // A missing or not yet measured target clears the mask and leaves the text vertically
        // centred.
        if (target != null && target.getWidth() > 0) {
            int[] origin = new int[2];
            int[] at = new int[2];
            root.getLocationInWindow(origin);
            target.getLocationInWindow(at);
            // Window coordinates minus the overlay's own origin give the target's box in overlay
            // coordinates; a target at 100,300 in a window where the overlay starts at 0,80 lights
            // up from 100,220.
            RectF rect = new RectF(at[0] - origin[0], at[1] - origin[1],
                    at[0] - origin[0] + target.getWidth(), at[1] - origin[1] + target.getHeight());
            spotlight.setHighlightRect(rect);
            // The text goes on the far side of the hole from the nearer screen edge.
            if (rect.centerY() < root.getHeight() / 2f) {
                // In a 1600-pixel overlay, a hole centred at y 220 hangs the text from
                // rect.bottom, while one centred at 1300 gets a bottom margin of 1600 minus
                // rect.top, so the text ends just above the hole.
                params.gravity = Gravity.TOP;
                params.topMargin = (int) rect.bottom;
            } else {
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = root.getHeight() - (int) rect.top;
            }
        } else {
            spotlight.setMaskBitmap(null);
        }
        text.setText(TEXTS[step]);
        text.setLayoutParams(params);
    }

    public void next() {
        if (++step < TARGETS.length) {
            showStep();
            return;
        }
        // The flag is stored only after the last tap. The intro closes by popping the parent
        // manager's back stack, so it must have been added to that stack.
        getActivity().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("onboarding_done", true).apply();
        getParentFragmentManager().popBackStack();
    }
}
