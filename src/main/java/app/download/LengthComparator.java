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

	/**
	 * Shorter strings come first, and equal lengths are ordered lexicographically, for example
	 * "9", "12", "13".
	 */
	public int compareByLength(String string1, String string2) {
		return string1.length() == string2.length() ? string1
				.compareTo(string2) : string1.length() > string2.length() ? 1
				: -1;
	}
}
