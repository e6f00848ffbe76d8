// Stand-in for AndroidX PickVisualMediaRequest: the MIME type to pick.
package androidx.activity.result;

public final class i_2 {
    public String mediaType;
}
