package app.download;

/**
 * Type with no members. Nothing in it depends on its contents.
 */
class EmptyMarker {
}
