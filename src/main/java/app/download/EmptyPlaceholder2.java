/*
 * Declares an empty package-private class with no members or behavior.
 */
package app.download;

class EmptyPlaceholder2 {
}
