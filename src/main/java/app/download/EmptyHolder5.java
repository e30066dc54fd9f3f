/*
 * Declares a class with no members and no behaviour.
 */
package app.download;

class EmptyHolder5 {
}
