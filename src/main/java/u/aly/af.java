/*
 * Builds a keyed entry from a key, the current time, up to ten converted values, a count and an
 * optional value, and attaches itself to a batch entry chosen by key id. Static helpers build an
 * ae payload and an event key.
 */
package u.aly;

import app.download.Attachable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class af extends av implements Attachable {

	public af(String key, Map<String, Object> values, long val, int count) {
		this.a(key);
		this.b(System.currentTimeMillis());

		int valNum = values.size();
		if (valNum > 0) {
			this.a(b(values));
		}

		// A zero or negative count is stored as 1, and val is only set when positive.
		this.a(count > 0 ? count : 1);

		if (val > 0) {
			this.a(val);
		}
	}

	// keeps at most 10 values; numbers are stored as long
	private HashMap<String, bh> b(Map<String, Object> values) {
		Iterator<Map.Entry<String, Object>> i = values.entrySet().iterator();
		int valCount = 0;
		HashMap<String, bh> vals = new HashMap<String, bh>();

		// Entries whose holder fails d() are skipped and not counted, and the map's iteration
		// order decides which ten are kept.
		while (valCount < 10 && i.hasNext()) {
			Map.Entry<String, Object> kv = i.next();
			bh v = new bh();

			Object rVal = kv.getValue();
			if (rVal instanceof String) {
				v.a((String) rVal);
			} else if (rVal instanceof Long) {
				v.a((Long) rVal);
			} else if (rVal instanceof Integer) {
				v.a((Integer) rVal);
			} else if (rVal instanceof Float) {
				// Fractions are truncated toward zero, so 2.9f becomes 2.
				v.a(((Float) rVal).longValue());
			} else if (rVal instanceof Double) {
				v.a(((Double) rVal).longValue());
			}

			if (v.d()) {
				vals.put(kv.getKey(), v);
				valCount++;
			}
		}

		return vals;
	}

	/**
	 * Building helper.
	 */
	public static ae a(String id, String value, Map<String, Object> params) {
		ae payload = new ae();

		payload.b = id;
		payload.c = value;
		payload.d = params;

		return payload;
	}

	/**
	 * Calculate the key of the event.
	 */
	public static String b(String category, String action, Map<String, Object> params) {
		// For example, category "a" and action "b" give key "ab".
		return category + action;
	}

	@Override
	public void a(bn batch, String keyId) {

		// find the right request event
		bc rq = null;
		if (batch.b() > 0) {
			Iterator<bc> i = batch.c().iterator();

			while (i.hasNext()) {
				bc rqwe = i.next();
				if (keyId.equals(rqwe.a())) {
					rq = rqwe;
					break;
				}
			}
		}

		if (rq == null) {
			rq = new bc();
			rq.a(keyId);

			batch.a(rq);
		}

		rq.a(this);
	}
}
