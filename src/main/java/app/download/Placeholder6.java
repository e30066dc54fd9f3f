/*
 * An empty package-private class with only a no-argument constructor.
 */
package app.download;

class Placeholder6 {
    Placeholder6() {
    }
}
