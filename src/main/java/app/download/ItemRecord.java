/*
 * Plain mutable record of a label with a start index, an end index and a count; it is the value
 * RecordListener.onRecord receives.
 */
package app.download;

public class ItemRecord {
	public String label;
	public int startIndex;
	public int endIndex;
	public int count;
}
