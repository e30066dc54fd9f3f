/*
 * Gson-mapped invocation message whose short JSON keys fn, args, argc, id and ps map onto readable
 * fields; id defaults to 0.
 */
package com.velvito.android.utils.view;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class JsInvokeData extends Bean {

	@SerializedName("fn")
	@Expose
	public String functionName;

	@SerializedName("args")
	@Expose
	public String[] args;

	@SerializedName("argc")
	@Expose
	public int argc;

	@SerializedName("id")
	@Expose
	public int id = 0;

	@SerializedName("ps")
	@Expose
	public String[] params;
}
