/*
 * Bundles what a recording clock needs. The Handler is bound to the main looper, so ticks can
 * touch the TextView. The tick runnable is built around this timer, and the start time is a plain
 * field.
 */
package camera;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.activity.i_2;

/**
 * Recording time shown as mm:ss; tickTask updates timeView once a second from startTime.
 */
public final class RecordTimer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tickTask = new i_2(this, 14);
    public final TextView timeView;
    public long startTime;

    public RecordTimer(TextView timeView) {
        this.timeView = timeView;
    }
}
