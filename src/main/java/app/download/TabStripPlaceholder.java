/*
 * Package-private empty class with no fields or methods.
 */
package app.download;

class TabStripPlaceholder {
}
