/*
 * Empty class with no fields or methods.
 */
package app.download;

public class TabHostPlaceholder {
}
