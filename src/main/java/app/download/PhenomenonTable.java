/*
 * Maps weather codes to Phenomenon entries, each with its code, an icon group and a Chinese name.
 * Codes 0 to 40, 53 and 99 are filled; any other code has no entry. The icon groups are 0 for
 * overcast, 1 for clear or none, 2 for rain, 3 for snow or sleet, and 4 for fog, dust and haze.
 * They index WeatherProviderBase.getIconCode.
 */
package app.download;

import android.util.SparseArray;

import com.velvito.android.weather.bean.Phenomenon;

final class PhenomenonTable extends SparseArray<Phenomenon> {
	PhenomenonTable() {
		addPhenomenon(0, 1, "晴");
		addPhenomenon(1, 1, "多云");
		addPhenomenon(2, 0, "阴");
		addPhenomenon(3, 2, "阵雨");
		addPhenomenon(4, 2, "雷阵雨");
		addPhenomenon(5, 2, "雷阵雨伴有冰雹");
		addPhenomenon(6, 3, "雨夹雪");
		addPhenomenon(7, 2, "小雨");
		addPhenomenon(8, 2, "中雨");
		addPhenomenon(9, 2, "大雨");
		addPhenomenon(10, 2, "暴雨");
		addPhenomenon(11, 2, "大暴雨");
		addPhenomenon(12, 2, "特大暴雨");
		addPhenomenon(13, 3, "阵雪");
		addPhenomenon(14, 3, "小雪");
		addPhenomenon(15, 3, "中雪");
		addPhenomenon(16, 3, "大雪");
		addPhenomenon(17, 3, "暴雪");
		addPhenomenon(18, 4, "雾");
		addPhenomenon(19, 2, "冻雨");
		addPhenomenon(20, 4, "沙尘暴");
		addPhenomenon(21, 2, "小到中雨");
		addPhenomenon(22, 2, "中到大雨");
		addPhenomenon(23, 2, "大到暴雨");
		addPhenomenon(24, 2, "暴雨到大暴雨");
		addPhenomenon(25, 2, "大暴雨到特大暴雨");
		addPhenomenon(26, 3, "小到中雪");
		addPhenomenon(27, 3, "中到大雪");
		addPhenomenon(28, 3, "大到暴雪");
		addPhenomenon(29, 4, "浮尘");
		addPhenomenon(30, 4, "扬沙");
		addPhenomenon(31, 4, "强沙尘暴");
		addPhenomenon(32, 2, "雨");
		addPhenomenon(33, 3, "雪");
		// Codes 34, 39 and 40 repeat the overcast entry, and codes 35 to 38 repeat the showers
		// entry.
		addPhenomenon(34, 0, "阴");
		addPhenomenon(35, 2, "阵雨");
		addPhenomenon(36, 2, "阵雨");
		addPhenomenon(37, 2, "阵雨");
		addPhenomenon(38, 2, "阵雨");
		addPhenomenon(39, 0, "阴");
		addPhenomenon(40, 0, "阴");
		addPhenomenon(53, 4, "霾");
		addPhenomenon(99, 1, "无");
	}

	private void addPhenomenon(int id, int iconId, String name) {
		// SparseArray.put replaces an entry, so a repeated id keeps only the last one added.
		put(id, new Phenomenon(id, iconId, name));
	}
}
