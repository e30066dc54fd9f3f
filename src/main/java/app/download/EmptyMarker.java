package app.download;

/**
 * Declares no fields or methods.
 */
class EmptyMarker {
}
