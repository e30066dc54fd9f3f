/*
 * Binder stub that forwards every layer call to a target set through setTarget. Until a non-null
 * target is set, or after null is set again, each call does nothing and isLayerVisible returns
 * false. The target is stored without synchronization, and each call re-reads it.
 */
package com.velvito.android.context;

import android.content.Intent;

import app.download.LayerManagerFactory;

public class LayerManagerServiceProxy extends IILayerManager.Stub {

	private LayerManagerFactory layerManager;

	public LayerManagerServiceProxy() {
		this.layerManager = null;
	}

	/**
	 * Accepts null, which returns the proxy to doing nothing.
	 */
	public void setTarget(LayerManagerFactory factory) {
		this.layerManager = factory;
	}

	@Override
	public void addLayer(Intent intent) {
		if (this.layerManager != null) {
			this.layerManager.addLayer(intent);
		}
	}

	@Override
	public void showLayer(Intent intent) {
		if (this.layerManager != null) {
			this.layerManager.showLayer(intent);
		}
	}

	@Override
	public void hideLayer(Intent intent) {
		if (this.layerManager != null) {
			this.layerManager.hideLayer(intent);
		}
	}

	@Override
	public void removeLayer(Intent intent) {
		if (this.layerManager != null) {
			this.layerManager.removeLayer(intent);
		}
	}

	@Override
	public boolean isLayerVisible(Intent intent) {
		if (this.layerManager != null) {
			return this.layerManager.isLayerVisible(intent);
		}
		// Without a target, every layer reports as not visible.
		return false;
	}

	@Override
	public void updateLayer(Intent intent) {
		if (this.layerManager != null) {
			this.layerManager.updateLayer(intent);
		}
	}
}
