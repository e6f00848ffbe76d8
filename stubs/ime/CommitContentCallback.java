// Stand-in for AndroidX InputConnectionCompat.OnCommitContentListener.
package ime;

import android.os.Bundle;

import androidx.emoji2.text.o_2;

/**
 * Handles committed input content.
 */
public interface CommitContentCallback {
    boolean onCommitContent(o_2 content, int flags, Bundle opts);
}
