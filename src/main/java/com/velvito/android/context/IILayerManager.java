/*
 * Binder interface for managing layers described by Intents, with a Stub that decodes incoming
 * transactions into the LayerController methods. Codes 1 to 6 map to add, show, hide, remove,
 * update and isLayerVisible. Each code reads an int flag, then an Intent parcel only when the flag
 * is nonzero, and passes null otherwise. Only isLayerVisible writes a reply.
 */
package com.velvito.android.context;

import android.os.IInterface;

import app.download.LayerController;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import app.download.LayerManagerProxy;

public interface IILayerManager extends IInterface, LayerController {

	public abstract class Stub extends Binder implements
			IILayerManager {
		public Stub() {
			// Registering the descriptor lets queryLocalInterface return this object for callers
			// in the same process.
			this.attachInterface(this, "com.velvito.android.context.ILayerManager");
		}

		/**
		 * Returns null for a null binder, the local object when in-process, and otherwise a
		 * LayerManagerProxy wrapping the remote binder.
		 */
		public static IILayerManager asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("com.velvito.android.context.ILayerManager");
			return ((iin != null) && (iin instanceof IILayerManager)) ? ((IILayerManager) iin)
					: new LayerManagerProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION : {
					// Answers the framework's descriptor query with the same string used for
					// enforceInterface.
					reply.writeString("com.velvito.android.context.ILayerManager");
					return true;
				}
				case 1 : {
					// enforceInterface rejects a parcel whose interface token differs from this
					// descriptor.
					data.enforceInterface("com.velvito.android.context.ILayerManager");
					Intent intent;
					if (0 != data.readInt()) {
						intent = Intent.CREATOR.createFromParcel(data);
					} else {
						intent = null;
					}
					this.addLayer(intent);
					return true;
				}
				case 5 : {
					data.enforceInterface("com.velvito.android.context.ILayerManager");
					Intent intent;
					if (0 != data.readInt()) {
						intent = Intent.CREATOR.createFromParcel(data);
					} else {
						intent = null;
					}
					this.updateLayer(intent);
					return true;
				}
				case 4 : {
					data.enforceInterface("com.velvito.android.context.ILayerManager");
					Intent intent;
					if (0 != data.readInt()) {
						intent = Intent.CREATOR.createFromParcel(data);
					} else {
						intent = null;
					}
					this.removeLayer(intent);
					return true;
				}
				case 2 : {
					data.enforceInterface("com.velvito.android.context.ILayerManager");
					Intent intent;
					if (0 != data.readInt()) {
						intent = Intent.CREATOR.createFromParcel(data);
					} else {
						intent = null;
					}
					this.showLayer(intent);
					return true;
				}
				case 3 : {
					data.enforceInterface("com.velvito.android.context.ILayerManager");
					Intent intent;
					if (0 != data.readInt()) {
						intent = Intent.CREATOR.createFromParcel(data);
					} else {
						intent = null;
					}
					this.hideLayer(intent);
					return true;
				}
				case 6 : {
					data.enforceInterface("com.velvito.android.context.ILayerManager");
					Intent intent;
					if (0 != data.readInt()) {
						intent = Intent.CREATOR.createFromParcel(data);
					} else {
						intent = null;
					}
					boolean result = this.isLayerVisible(intent);
					// The reply carries the no-exception header and then 1 for visible or 0 for
					// hidden, for example 1 when the layer is showing.
					reply.writeNoException();
					reply.writeInt(result ? 1 : 0);
					return true;
				}
			}
			// Unknown codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
