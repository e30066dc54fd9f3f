/*
 * Empty marker type whose instance selects DequeIterator's public constructor.
 */
package app.download;

public class DequeIteratorTag {
}
