package app.download;

import android.content.Context;

/**
 * The intent actions of the layer service, named after the app's package.
 */
public final class IntentFactory {

	private static IntentFactory instance;

	public final String layerServiceAction;
	public final String addAction;
	public final String hideAction;
	public final String showAction;
	public final String removeAction;
	public final String updateAction;

	private IntentFactory(String pkg) {
		layerServiceAction = pkg + ".action.LAYER_SERVICE";
		addAction = pkg + ".action.ADD_LAYER";
		hideAction = pkg + ".action.HIDE_LAYER";
		showAction = pkg + ".action.SHOW_LAYER";
		removeAction = pkg + ".action.REMOVE_LAYER";
		updateAction = pkg + ".action.UPDATE_LAYER";
	}

	public static synchronized IntentFactory getInstance(Context context) {
		if (instance == null) {
			instance = new IntentFactory(context.getPackageName());
		}
		return instance;
	}
}
