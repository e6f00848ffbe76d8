// Stand-in for AndroidX PickVisualMedia media types: images only.
package c;

public final class b_2 {
    public static final String a = "image/*";
}
