// Stand-in for AndroidX PickVisualMediaRequest: a is the MIME type to pick.
package androidx.activity.result;

public final class i_2 {
    public String a;
}
