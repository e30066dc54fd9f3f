/*
 * Gson-mapped pair of a result string under "res" and a function name under "fn".
 */
package com.velvito.android.utils.view;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class JsReturnData extends Bean {
	@SerializedName("res")
	@Expose
	public String result;

	@SerializedName("fn")
	@Expose
	public String functionName;
}
