/*
 * Declares an empty public class with no members.
 */
package app.download;

public class Placeholder2 {
}
