/*
 * Lists the ways a page can be scaled: to its width, to its height, or to both.
 */
package app.pdf;

// How PageSizeCalculator fits pages; the order matters (it switches on the ordinal).
public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
