/*
 * A serializable tag record. Only position, text and checked state have setters here; id, count
 * and order can only be read and keep their default 0 unless restored through deserialization.
 */
package com.velvito.android.view;

import java.io.Serializable;

public class Tag implements Serializable {
	private int tagId;
	private int tagPosition;
	private int tagCount;
	private int tagOrder;
	private String tagText;
	private boolean checked;
	
	public int getTagId() {
		return tagId;
	}
	public int getTagPosition() {
		return tagPosition;
	}
	public int getTagCount() {
		return tagCount;
	}
	public int getTagOrder() {
		return tagOrder;
	}
	public String getTagText() {
		return tagText;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean isChecked) {
		checked = isChecked;
	}
	
	public void setTagPosition(int position) {
		tagPosition = position;
	}
	public void setTagText(String text) {
		tagText = text;
	}

}
