/*
 * Holds one static reference, which InspectorApplication sets on resume and clears on destroy.
 */
package com.teltaro.icamera;

/**
 * The fragment host of the activity resumed last (set by InspectorApplication).
 */
public final class ActivityHolder {
    public static Object current;
}
