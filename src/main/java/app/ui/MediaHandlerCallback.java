/*
 * Handles message 0 for MediaActivity by clearing the scanned flag and refreshing its adapter and
 * selection UI. This happens only while selfRef still holds a context and the activity is not
 * destroyed. Any other message, or a gone or destroyed activity, returns false, leaving the
 * message unhandled.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.teltaro.icamera.MediaActivity;

public final class MediaHandlerCallback implements Handler.Callback {
    public final MediaActivity activity;

    public MediaHandlerCallback(MediaActivity mediaActivity) {
        this.activity = mediaActivity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        Context context = (Context) activity.selfRef.get();
        if (message.what == 0 && context != null && !activity.isDestroyed()) {
            activity.scanned = false;
            activity.adapter.notifyDataSetChanged();
            activity.updateSelectionUi();
            return true;
        }
        return false;
    }
}
