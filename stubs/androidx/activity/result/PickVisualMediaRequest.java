// Stand-in for AndroidX PickVisualMediaRequest: the MIME type to pick.
package androidx.activity.result;

public final class PickVisualMediaRequest {
    public String mediaType;
}
