/*
 * Serializable font entry with a fixed id, type, version, name and key, plus a status and priority
 * that can change after creation. Those two fields are volatile, so an update made on one thread
 * is seen by readers on other threads. Equality and hashCode use only id, name and key.
 */
package com.torberio.fontsdk.model;

import java.io.Serializable;

public final class FontRecord implements Serializable {

	private final int id;
	private final int type;
	private final int version;
	private final String name;
	private final String key;
	private volatile int status;
	private volatile int priority;

	public FontRecord(int id, int type, int version, int status, String name,
			int priority, String key) {
		this.id = id;
		this.type = type;
		this.version = version;
		this.status = status;
		this.name = name;
		this.priority = priority;
		this.key = key;
	}
	
	public final int getId() {
		return this.id;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getType() {
		return this.type;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final int getVersion() {
		return this.version;
	}

	public final int getStatus() {
		return this.status;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * Returns false whenever this record's name or key is null, even when it is compared with
	 * itself.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj == null || !(obj instanceof FontRecord)) {
			return false;
		}
		FontRecord record = (FontRecord) obj;
		return (this.name != null) && (this.key != null)
				&& (this.id == record.id) && (this.name.equals(record.name))
				&& (this.key.equals(record.key));
	}

	@Override
	public final int hashCode() {
		int result = this.id;
		result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
		result = 31 * result + (this.key != null ? this.key.hashCode() : 0);
		return result;
	}

	public final int getPriority() {
		return this.priority;
	}

	public final String getKey() {
		return this.key;
	}
}
