/*
 * Listener for BlockConfig results whose onResult ignores the config it is handed.
 */
package app.download;

import com.velvito.android.theme.activities.SettingActivity;

public class NoOpResultCallback extends Listener<BlockConfig> {
	final SettingActivity activity;

	public NoOpResultCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BlockConfig config) {
	}

}
