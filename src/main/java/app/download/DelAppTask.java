/*
 * Background pass started by the hide button of the drawer panel. run works through the list given
 * as the third constructor argument: for each entry it deletes that entry's hide record and
 * recomputes its sort key from the first letter of its label. It then posts a runnable to the
 * main-thread dispatcher that removes those entries, by key, from the second-argument list and
 * clears the third. Finally it sends the completion message.
 */
package app.download;

import android.content.ContentResolver;

import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.PinYinUtils;

import java.util.List;

public class DelAppTask extends Task {
    private List<IconEntryInfoBean> icons;
    private List<IconEntryInfoBean> selected;
    private MessageDispatcher messenger;
    final AppDrawerPanel owner;
    public DelAppTask(AppDrawerPanel owner,List selected, List icons, MessageDispatcher messenger) {
        super("com.velvito.android.theme.DrawerActivity.DelAppTask");
        this.owner = owner;
        this.icons = icons;
        this.selected = selected;
        this.messenger = messenger;
    }

    @Override
    public void run() {
        for (IconEntryInfoBean icon : icons) {
            // Provider writes happen on the executor thread, off the UI thread.
            ContentResolver contentResolver = owner.activity.getContentResolver();
            contentResolver.delete(LauncherUris.HIDEAPP_URI, "appkey = ? ", new String[]{
                    icon.getKey()
            });
            icon.setSortKey(PinYinUtils.getFirstLetter(icon.getLabel()));
        }
        // The lists back the panel's list view, so they change on its thread, right before the
        // message.
        messenger.copy().post(new Runnable() {
            @Override
            public void run() {
                // Removal goes through the panel's key-based removeIcon, so equal keys match even
                // when the objects differ.
                for (IconEntryInfoBean icon : icons) {
                    if (selected.contains(icon)) {
                        owner.removeIcon(selected, icon);
                    }
                }
                // Emptying this list also empties the list the panel passed in, since the task
                // holds that same reference.
                icons.clear();
            }
        });
        // tells the panel that deletion has finished
        messenger.copy().sendEmptyMessage(1879113975);
    }
}
