/*
 * Holds five int constants, all sharing the upper half 0x7f0a; javac inlines them as compile-time
 * constants, so callers see a new value only after recompiling.
 */
package com.velvito.android.report;

/**
 * 程序中的一些常规数<br/>
 * Package com.velvito.android.report<br/>
 */
public final class R$integer {

	public static final int cancel_button_image_alpha = 0x7f0a0003;

	// ---------------- v7 --------------------------------------------------
	public static final int abc_config_activityDefaultDur = 0x7f0a0001;

	public static final int abc_max_action_buttons = 0x7f0a0000;

	public static final int abc_config_activityShortDur = 0x7f0a0002;

	public static final int status_bar_notification_info_maxnum  = 0x7f0a0004;

}
