/*
 * Pairs one plugin widget with its preview frame and forwards attach, detach and leave to the
 * widget's resume, pause and destroy, skipping them when no widget exists.
 */
package app.download;

import android.widget.FrameLayout;

class PluginSlot extends PageLifecycle {

	PluginWidget plugin;
	FrameLayout container;

	@Override
	protected void onAttach() {
		super.onAttach();
		if (plugin != null)
			plugin.resume();
	}

	@Override
	protected void onDetach() {
		super.onDetach();
		if (plugin != null) {
			plugin.pause();
		}
	}

	@Override
	protected void onLeave() {
		super.onLeave();
		if (plugin != null)
			plugin.destroy();
	}

}
