/*
 * Builds a keyed entry from a key, the current time and up to ten converted values, then attaches
 * itself into a batch under a key id.
 */
package u.aly;

import app.download.Attachable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ah extends av implements Attachable {

	public ah(String key, Map<String, Object> values) {
		this.a(key);

		this.b(System.currentTimeMillis());

		// An empty map skips the values call entirely.
		if (values.size() > 0) {
			this.a(b(values));
		}

		this.a(d > 0 ? d : 1);
	}

	// keeps at most 10 values; numbers are stored as long
	private HashMap<String, bh> b(Map<String, Object> values) {
		Iterator<Map.Entry<String, Object>> i = values.entrySet().iterator();
		int valCount = 0;
		HashMap<String, bh> vals = new HashMap<String, bh>();

		// Entries failing d() are skipped without counting toward the limit of ten.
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

	@Override
	public void a(bn batch, String keyId) {

		// find the right request event
		bc rq = null;
		// A batch reporting zero via b() is not searched; a new entry is created and added
		// instead.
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

		// Unlike af and ag, this passes itself to b rather than a on the found entry.
		rq.b(this);
	}
}
