// Stand-in for AndroidX LogWriter: writes each line to the log under the FragmentManager tag.
package androidx.fragment.app;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    public final StringBuilder buffer = new StringBuilder();

    @Override
    public final void write(char[] buffer, int offset, int count) {
        for (int n = offset; n < offset + count; n++) {
            if (buffer[n] == '\n') {
                flush();
            } else {
                this.buffer.append(buffer[n]);
            }
        }
    }

    @Override
    public final void flush() {
        if (this.buffer.length() > 0) {
            Log.d("FragmentManager", this.buffer.toString());
            this.buffer.setLength(0);
        }
    }

    @Override
    public final void close() {
        flush();
    }
}
