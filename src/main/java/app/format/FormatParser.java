/*
 * Holds the sizes parsed from a camera's formats in two lists and merges them on request, with the
 * main sizes first.
 */
package app.format;

import app.model.PreviewSize;

import java.util.ArrayList;

/**
 * Sizes read from the camera's formats JSON (StartActivity.updatePreviewSizes).
 */
public class FormatParser {
    public ArrayList<PreviewSize> sizes = new ArrayList<>();
    public ArrayList<PreviewSize> extraSizes = new ArrayList<>();

    /** A new list, so callers may append to it without touching sizes. */
    public ArrayList<PreviewSize> collectSizes() {
        ArrayList<PreviewSize> all = new ArrayList<>(sizes);
        // extraSizes are appended after sizes, so every entry of sizes keeps its index in the
        // result.
        all.addAll(extraSizes);
        return all;
    }
}
