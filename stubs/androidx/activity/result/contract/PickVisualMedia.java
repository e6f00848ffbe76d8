// Stand-in for AndroidX PickVisualMedia media types: images only.
package androidx.activity.result.contract;

public final class PickVisualMedia {
    public static final String IMAGE_ONLY = "image/*";
}
