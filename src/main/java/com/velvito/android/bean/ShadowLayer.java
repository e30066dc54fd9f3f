/*
 * Shadow settings (color, radius, x and y offset) serialized under the one-letter JSON keys c, r,
 * x and y; all of them start at zero.
 */
package com.velvito.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShadowLayer extends Bean {
	
	@Expose @SerializedName("c") public int color = 0;
	@Expose @SerializedName("r") public float radius = 0f;
	@Expose @SerializedName("x") public float dx = 0f;
	@Expose @SerializedName("y") public float dy = 0f;
	
	public static ShadowLayer fromJsonString(String json) {
		// Returns null on null or malformed JSON.
		return fromJSON(json, ShadowLayer.class);
	}
	
	public void setShadow(float r, float dx, float dy, int color) {
		this.radius = r;
		this.dx = dx;
		this.dy = dy;
		this.color = color;
	}

}
