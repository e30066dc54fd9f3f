/*
 * Parses a search response's data object into a map from each key to its SearchBean list.
 * SearchNameTask uses it through ResultParser's parseData hook.
 */
package app.download;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.velvito.android.theme.bean.SearchBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SearchResponseParser extends ResultParser {

	final SearchNameTask owner;

	SearchResponseParser(SearchNameTask owner, boolean keepEmpty){
		super(keepEmpty);
		this.owner = owner;
	}

	@Override
	protected Object parseData(JsonReader reader) throws IOException {
		return parseMap(reader);
	}

	protected Map<String, List<SearchBean>> parseMap(JsonReader reader) throws IOException {
		reader.beginObject();
		String name;
		JsonToken token;
		List<SearchBean> beans;
		Map<String, List<SearchBean>> map = new HashMap<String, List<SearchBean>>();
		while (reader.hasNext()) {
			name = reader.nextName();
			// Only object values are parsed; other values are skipped, and objects without "data"
			// are left out. Example: {"apps":{"data":[x]},"n":3} gives {apps=[x]}.
			if((token = reader.peek()) == JsonToken.BEGIN_OBJECT){
				beans = SearchNameTask.parseBeans(reader);
				if(beans != null){
					map.put(name, beans);
				}
			}else{
				reader.skipValue();
			}
		}
		reader.endObject();
		return map;
	}
}
