/*
 * Marker interface that adds nothing to RawCollection.
 */
package app.download;

public interface ExtendedRawCollection extends RawCollection {
}
