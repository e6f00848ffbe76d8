// Stand-in for two merged library classes: the PDF viewer's file document source (path, asset flag) and,
// compile-only, a string joiner / RTSP session header.
package androidx.emoji2.text;

import java.util.List;

public class s_2 {
    public final String path;
    public String d;

    public s_2(String path, boolean asset) {
        this.path = path;
    }

    public s_2(String separator) {
        this.path = separator;
    }

    public String c(List parts) {
        return String.join(this.path, parts);
    }
}
