package app.ui;

import com.teltaro.icamera.InspectorFileActivity;
import com.inspectorcampro.app.R;

import p1.a2_2;
import p1.v1_2;

public final class InspectorFileLoadListener implements a2_2 {

    public final InspectorFileActivity activity;

    public InspectorFileLoadListener(final InspectorFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void B(v1_2 error) {
        final InspectorFileActivity activity = this.activity;
        activity.showToast(activity.getString(R.string.inspector_file_open_failed));
    }
}
