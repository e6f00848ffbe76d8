/*
 * Marker interface with no methods; implementing it only adds the type.
 */
package app.media;

public interface ImageCallback {
}
