package com.velvito.android.utils.view;

import com.velvito.android.bean.ShadowLayer;

/**
 * A view whose text can carry a glow ("fluorescence") shadow.
 */
public interface IFluorescenceEffect {

	void setFluorescence(ShadowLayer layer);

	void clearFluorescence();
}
