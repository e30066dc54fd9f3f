/*
 * Keeps a ranking of used app entries, keyed by entry key and saved as JSON in preferences, where
 * rank 0 is the most recent and larger numbers are older. Each public method reloads the map from
 * storage, changes it and writes it back through save, so the commonUseAppMap field only holds the
 * working copy. New entries take rank 0 and push the others down. When maxSize is reached, the
 * highest-ranked entry that the ConfigManager does not flag is evicted, so setListener must have
 * been called before that happens.
 */
package app.download;

import com.google.gson.Gson;
import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class CommonUseAppManager{
	/**
	 * Checked before inserting, so the map briefly holds maxSize + 1 entries (13) until one is
	 * evicted.
	 */
	public static int maxSize = 12;
	
	private final Preferences store;
	private final String storeKey = "CommonUseAppMap";
	private ConfigManager configManager;

	public CommonUseAppManager(NamespacedPreferences prefs) {
		store = new PrefsWrapper("com.velvito.android.theme.CommonUseApp", prefs);
	}
	public void setListener(ConfigManager configManager) {
		this.configManager = configManager;
	}
	private HashMap<String, Integer> commonUseAppMap;

	/**
	 * 增加一次使用
	 * @param app
	 */
	public void recordUsage(IconEntryInfoBean app) {
		commonUseAppMap = load();
		Set<Entry<String, Integer>> entries = commonUseAppMap.entrySet();
		for (Entry<String, Integer> x : entries) {
			// An existing entry is moved up by promote rather than added again.
			if (app.getKey().equals(x.getKey())) {
				promote(app);//如果在本子中快捷方式已经存在，提升一下优先级。
				return;
			}
		}
		boolean shouldRemoveLast = false;
		if (commonUseAppMap.entrySet().size() >= maxSize) {
			shouldRemoveLast = true;
		}

		// Every existing rank grows by one so the new entry can take rank 0; for example {a:0,
		// b:1} becomes {a:1, b:2, new:0}.
		for (Entry<String, Integer> x : entries) {
			x.setValue(x.getValue() + 1);
		}

		commonUseAppMap.put(app.getKey(), 0);

		if (shouldRemoveLast) {
			evictLeastUsed();
		}

		save();

	}

	/**
	 * 提升优先级
	 * @param app
	 */
	public void promote(IconEntryInfoBean app) {
		HashMap<String, Integer> usage = load();
		List<Entry<String, Integer>> sortedEntries = MapSorter.sortEntries(
				usage, true);
		int promotedIndex = -1;
		// Walking from the end of the sorted list, the matched entry becomes 0 and each entry
		// before it gains one; a match at index 0 stops with no change. For example, list [a:0,
		// b:1, c:2] with c promoted gives {c:0, a:1, b:2}.
		for (int i = sortedEntries.size() - 1; i >= 0; i--) {
			if (sortedEntries.get(i).getKey().equals(app.getKey())) {
				if (i == 0) {
					break;
				}
				sortedEntries.get(i).setValue(0);
				promotedIndex = i;
			}
			if (i < promotedIndex) {
				sortedEntries.get(i).setValue(sortedEntries.get(i).getValue() + 1);
			}

		}
		commonUseAppMap = null;
		commonUseAppMap = new HashMap<String, Integer>();
		for (Entry<String, Integer> row : sortedEntries) {
			commonUseAppMap.put(row.getKey(), row.getValue());
		}
		save();
	}
	/**
	 * 降低优先级：与后一位交换
	 * @param app
	 */
	public void reduceUsage(IconEntryInfoBean app) {
		commonUseAppMap = load();
		// An unknown key is ignored. Otherwise the entry swaps ranks with the entry holding rank +
		// 1; for example {a:1, b:2} with a reduced becomes {a:2, b:1}.
		Integer rank = commonUseAppMap.get(app.getKey());
		if (rank == null) {
			return;
		}
		for (Entry<String, Integer> x : commonUseAppMap.entrySet()) {
			if (x.getValue() == rank + 1) {
				x.setValue(rank);
			}
		}
		commonUseAppMap.put(app.getKey(), rank + 1);
		save();
	}
	public void remove(IconEntryInfoBean app){
		String key=app.getKey();
		commonUseAppMap= load();
		commonUseAppMap.remove(key);
		save();
	}

	public boolean contains(IconEntryInfoBean app){
		String key=app.getKey();
		commonUseAppMap= load();
		return commonUseAppMap.containsKey(key);
	}

	/**
	 * 删除排在表尾的，且不在base中的快捷方式
	 */
	private void evictLeastUsed() {
		String key = "";
		int p = -1;
		Set<Entry<String, Integer>> set = commonUseAppMap.entrySet();
		for (Entry<String, Integer> e : set) {
			// Picks the unflagged entry with the largest rank; configManager must be set,
			// otherwise this throws as soon as the map has an entry.
			if (e.getValue() > p && !configManager.getFlag(e.getKey())) {
				p = e.getValue();
				key = e.getKey();
			}
		}
		commonUseAppMap.remove(key);
	}

	public void save() {
		Gson json = new Gson();
		store.putString(storeKey, json.toJson(commonUseAppMap));

	}

	public HashMap<String, Integer> load() {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		String storedJson = store.getString(storeKey, null);
		// With nothing stored, the result is an empty map.
		if (storedJson != null) {
			Gson json = new Gson();
			// Parsing into a raw HashMap yields Gson's default number objects, so each value goes
			// through its text and is truncated to an int; for example 3.0 becomes 3.
			HashMap<String, Number> rawMap = json.fromJson(storedJson, HashMap.class);
			Set<Entry<String, Number>> nset = rawMap.entrySet();
			for (Entry<String, Number> e : nset) {
				int i = (int) Float.parseFloat(e.getValue().toString());
				map.put(e.getKey(), i);
			}
		}
		return map;

	}

}
