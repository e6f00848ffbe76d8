/*
 * Replaces the contents of a MediaActivity list with a prepared list: mode 0 fills photos and any
 * other mode fills documents. owner.target must be the MediaActivity. Clearing and refilling keeps
 * the same list objects, so anything holding a reference to them sees the new contents.
 */
package app.ui;

import com.teltaro.icamera.MediaActivity;
import app.core.SensorControlManager;

import java.util.ArrayList;

public final class ListUpdateRunnable implements Runnable {
    public final int mode;
    public final SensorControlManager owner;
    public final ArrayList items;

    public ListUpdateRunnable(SensorControlManager manager, ArrayList items, int mode) {
        this.mode = mode;
        this.owner = manager;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((MediaActivity) owner.target).photos.clear();
                ((MediaActivity) owner.target).photos.addAll(items);
                break;
            default:
                ((MediaActivity) owner.target).documents.clear();
                ((MediaActivity) owner.target).documents.addAll(items);
                break;
        }
    }
}
