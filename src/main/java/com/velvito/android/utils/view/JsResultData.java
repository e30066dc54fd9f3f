/*
 * Reply that JsFunction.invokeJava fills and serialises: "in" flags a null result, "res" holds the
 * encoded value as text.
 */
package com.velvito.android.utils.view;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvito.android.bean.Bean;

public class JsResultData extends Bean {
	@SerializedName("in")
	@Expose
	public boolean isNull = true;

	@SerializedName("res")
	@Expose
	public String result = null;
}
