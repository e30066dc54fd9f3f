package com.velvito.android.utils.view;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

/**
 * A position as fractions of the screen: 0.5, 0.5 is the centre.
 */
public class PercentPosition extends Bean {

	@Expose @SerializedName("x") public double x = 0.5;
	@Expose @SerializedName("y") public double y = 0.5;

	public PercentPosition() {
	}

	public PercentPosition(double x, double y) {
		set(x, y);
	}

	public void set(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void set(PercentPosition p) {
		set(p.x, p.y);
	}
}
