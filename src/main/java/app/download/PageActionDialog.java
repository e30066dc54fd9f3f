/*
 * Confirmation dialog whose mode chooses the message and what the left button does: mode 0 exports
 * an icon through the manager, mode 1 removes a plugin view and applies the entry's resources, and
 * mode 2 removes a widget. Callers bind the objects for their mode with the matching bind method
 * before the click. Subclasses get onConfirmed after the action.
 */
package app.download;

import android.content.Context;
import android.widget.TextView;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;

public abstract class PageActionDialog extends BaseDialog
{
    private DesktopItemController record;
    private PluginWidget entry;
    private AppWidgetPlugin item;
    private EditableWorkspaceHost manager;
    private WorkspaceEditor repository;
    /**
     * Stays -1 unless the constructor sets it; any value other than 0, 1 or 2 keeps the layout's
     * default message and makes the left button only dismiss.
     */
    private int mode = -1;
    
    public PageActionDialog(Context context, int mode) {
        super(context);
        this.mode = mode;
    }
    
    public void bindRecord(DesktopItemController record, EditableWorkspaceHost manager) {
        this.record = record;
        this.manager = manager;
    }
    
    public void bindEntry(PluginWidget entry, WorkspaceEditor repository,
            EditableWorkspaceHost manager) {
        this.entry = entry;
        this.repository = repository;
        this.manager = manager;
    }
    
    public void bindItem(AppWidgetPlugin item, WorkspaceEditor repository) {
        this.item = item;
        this.repository = repository;
    }
    
    @Override
    public void onSetup(Context themedContext) {
        super.onSetup(themedContext);
        setTitle(R.string.am_title);
        setContentView(R.layout.content_page_replace);
        TextView messageView = (TextView) findViewById2(R.id.message);
        setButton(Which.LEFT_BUTTON, R.string.App_Lost_Cancel);
        setButton(Which.RIGHT_BUTTON, R.string.App_Lost_Enter);
        // Mode 0 gets the first message; modes 1 and 2 share the replace message.
        switch(mode) {
        case 0 :
            messageView.setText(R.string.am_message);
            break;
        case 1 :
        case 2 :
            messageView.setText(R.string.am_replace_page);
            break;
        default:
        break;
        }
    }
    
    @Override
    public void onClick(IDialog dialog, Which which) {
        switch (which) {
        // onConfirmed runs only after the action for modes 0 to 2, and every left click then
        // dismisses.
        case LEFT_BUTTON:
            switch (mode) {
            case 0:
                manager.exportIcon(record);
                onConfirmed();
                break;
            case 1:
                repository.removePluginView(entry);
                entry.getResources3().apply();
                onConfirmed();
                break;
            case 2:
                repository.removeWidget(item);
                onConfirmed();
                break;
            default:
            break;
            }
            dismiss();
            break;
        // These three choices dismiss without any action or onConfirmed.
        case BACK:
        case RIGHT_BUTTON:
        case EMPTY:
            dismiss();
        default:
            break;
        }
    }

    /**
     * Called after the left button's action has been applied.
     */
    protected abstract void onConfirmed();
}
