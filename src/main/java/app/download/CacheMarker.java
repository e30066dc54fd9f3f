/*
 * Declares an empty package-private class with no fields or methods.
 */
package app.download;

class CacheMarker {
}
