package app.download;

/**
 * Type with no members. Nothing in it depends on its contents.
 * Declares no fields or methods.
 */
class EmptyMarker {
}
