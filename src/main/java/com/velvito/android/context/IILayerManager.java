package com.velvito.android.context;

import android.os.IInterface;

import app.download.LayerController;

/**
 * Binder interface for layer operations. The Stub is the receiving side and LayerManagerProxy the
 * calling side.
 */
public interface IILayerManager extends IInterface, LayerController {

}
