/*
 * Tracks changes of a subclass-supplied version string under one key, keeping a session object and
 * a bounded list of change records. trackChange normalizes getVersion and compares it with the
 * string from session.a(). On a difference, it passes the new version, the time and an incremented
 * count to the session's a overloads and appends a record. load restores both from a stored
 * object.
 */
package app.download;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class SessionTracker {

	private final String appKey;
	private List<u.aly.ax> records;
	private u.aly.ay session;
	private final int maxRecords = 10;
	private final int maxSessions = 20;

	public SessionTracker(String key) {
		this.appKey = key;
	}

	public boolean trackChange() {
		boolean appended = appendSessionRecord();

		return appended;
	}

	public String getKey() {
		return appKey;
	}

	public boolean isWithinLimit() {

		// No session yet counts as within the limit; otherwise session.d() must be at most 20.
		boolean valid = session != null;
		if (!valid) {
			return true;
		} else {
			return session.d() <= maxSessions;
		}
	}

	private boolean appendSessionRecord() {
		boolean changed = false;

		u.aly.ay session = this.session;

		String oldVersion = session == null ? null : session.a();
		int sessionCount = session == null ? 0 : session.d();

		String newVersion = normalizeValue(getVersion());

		// A null normalized version never counts as a change, so nothing is recorded.
		if (newVersion != null && !newVersion.equals(oldVersion)) {
			changed = true;
			session = session == null ? new u.aly.ay() : session;
			session.a(newVersion);
			session.a(System.currentTimeMillis());
			session.a(++sessionCount);

			final u.aly.ax record = new u.aly.ax();
			record.a(appKey);
			record.c(newVersion);
			record.b(oldVersion);
			record.a(session.b());

			if (records == null) {
				records = new ArrayList<u.aly.ax>(2);
			}
			records.add(record);
			// Only the single oldest record is removed per append, so a longer list from load or
			// setRecords shrinks by one each time.
			if (records.size() > maxRecords) {
				records.remove(0);
			}

			this.session = session;
		}

		return changed;
	}

	public u.aly.ay getSession() {
		return session;
	}

	public List<u.aly.ax> getRecords() {
		return records;
	}

	public void setRecords(List<u.aly.ax> records) {
		this.records = records;
	}

	public abstract String getVersion();

	public String normalizeValue(String str) {
		String s = null;
		if (str != null) {
			String val = str.trim();
			// Trims the value; an empty result, "0" or "unknown" in any case gives null. For
			// example, " Unknown " gives null and " 2.1 " gives "2.1".
			s = val.length() != 0 ? "0".equals(val) ? null : "unknown"
					.equals(val.toLowerCase(Locale.US)) ? null : val : null;
		}

		return s;
	}

	public void load(u.aly.az analytics) {
		// The session is replaced by the entry for appKey, possibly null, while matching records
		// are appended to the existing list.
		session = (u.aly.ay) analytics.a().get(appKey);

		List<u.aly.ax> records = analytics.b();
		if (records != null && records.size() > 0) {
			if (this.records == null) {
				this.records = new ArrayList<u.aly.ax>();
			}
			for (u.aly.ax record : records) {
				if (appKey.equals(record.a)) {
					this.records.add(record);
				}
			}
		}
	}
}
