/*
 * Stores an image pager adapter as its owner while also serving as an image callback and an image
 * listener.
 */
package app.ui;

import app.media.ImageCallback;
import app.media.ImageListener;

public final class ForwardingListener implements ImageCallback, ImageListener {

    public final ImagePagerAdapter owner;

    public ForwardingListener(final ImagePagerAdapter owner) {
        this.owner = owner;
    }
}
