/*
 * Sorts strings shortest first and breaks ties between equal lengths with String.compareTo; for
 * example "9" comes before "12", and "12" before "13".
 */
package app.download;

import java.util.Comparator;

class LengthComparator implements Comparator<String> {
	final SearchPanel panel;
	LengthComparator(SearchPanel panel) {
		this.panel = panel;
	}
	@Override
	public int compare(String lhs, String rhs) {
		return compareByLength(lhs, rhs);
	}

	public int compareByLength(String first, String second) {
		return first.length() == second.length() ? first
				.compareTo(second) : first.length() > second.length() ? 1
				: -1;
	}
}
