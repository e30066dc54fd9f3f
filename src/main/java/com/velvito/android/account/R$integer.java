/*
 * Each field is the identifier of an integer resource, not its value; for example, 2131361792
 * names abc_max_action_buttons and is not a button count.
 */
package com.velvito.android.account;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131361793;
    public static final int abc_config_activityShortDur = 2131361794;
    public static final int abc_max_action_buttons = 2131361792;
    public static final int cancel_button_image_alpha = 2131361795;
    public static final int status_bar_notification_info_maxnum = 2131361796;
}
