package app.download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Sorts the entries of a map by value. The entries are the map's own, so setValue writes through.
 */
public class MapSorter {

	public static <K, V extends Comparable<V>> List<Map.Entry<K, V>> sortEntries(Map<K, V> map,
			final boolean ascending) {
		List<Map.Entry<K, V>> list = new ArrayList<Map.Entry<K, V>>(map.entrySet());
		Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
			@Override
			public int compare(Map.Entry<K, V> a, Map.Entry<K, V> b) {
				int c = a.getValue().compareTo(b.getValue());
				return ascending ? c : -c;
			}
		});
		return list;
	}
}
