/*
 * An empty abstract base class with no members for subclasses to inherit.
 */
package app.util.media;

public abstract class StringsBase {
}
