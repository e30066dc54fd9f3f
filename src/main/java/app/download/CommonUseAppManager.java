package app.download;

import com.google.gson.Gson;
import com.velvito.android.theme.bean.IconEntryInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class CommonUseAppManager{
	public static int maxSize = 12;
	
	private final Preferences store;
	private final String storeKey = "CommonUseAppMap";
	private ConfigManager l;

	public CommonUseAppManager(NamespacedPreferences c) {
		store = new PrefsWrapper("com.velvito.android.theme.CommonUseApp", c);
	}
	public void setListener(ConfigManager l) {
		this.l = l;
	}
	private HashMap<String, Integer> commonUseAppMap;

	/**
	 * 增加一次使用
	 * @param app
	 */
	public void recordUsage(IconEntryInfoBean app) {
		commonUseAppMap = load();
		Set<Entry<String, Integer>> set0 = commonUseAppMap.entrySet();
		for (Entry<String, Integer> x : set0) {
			if (app.getKey().equals(x.getKey())) {
				promote(app);//如果在本子中快捷方式已经存在，提升一下优先级。
				return;
			}
		}
		boolean sethouldRemoveLast = false;
		if (commonUseAppMap.entrySet().size() >= maxSize) {
			sethouldRemoveLast = true;
		}

		for (Entry<String, Integer> x : set0) {
			x.setValue(x.getValue() + 1);
		}

		commonUseAppMap.put(app.getKey(), 0);

		if (sethouldRemoveLast) {
			evictLeastUsed();
		}

		save();

	}

	/**
	 * 提升优先级
	 * @param app
	 */
	public void promote(IconEntryInfoBean app) {
		HashMap<String, Integer> commonUseAppMap0 = load();
		List<Entry<String, Integer>> list0 = MapSorter.sortEntries(
				commonUseAppMap0, true);
		int j = -1;
		for (int i = list0.size() - 1; i >= 0; i--) {
			if (list0.get(i).getKey().equals(app.getKey())) {
				if (i == 0) {
					break;
				}
				list0.get(i).setValue(0);
				j = i;
			}
			if (i < j) {
				list0.get(i).setValue(list0.get(i).getValue() + 1);
			}

		}
		commonUseAppMap = null;
		commonUseAppMap = new HashMap<String, Integer>();
		for (Entry<String, Integer> row : list0) {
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
			if (e.getValue() > p && !l.getFlag(e.getKey())) {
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
		String s = store.getString(storeKey, null);
		if (s != null) {
			Gson json = new Gson();
			HashMap<String, Number> nmap = json.fromJson(s, HashMap.class);
			Set<Entry<String, Number>> nset = nmap.entrySet();
			for (Entry<String, Number> e : nset) {
				int i = (int) Float.parseFloat(e.getValue().toString());
				map.put(e.getKey(), i);
			}
		}
		return map;

	}

}
