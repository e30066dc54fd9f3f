/*
 * Collects a theme name, an author contact and one theme type tag before an upload. onSetup turns
 * the given LauncherListTags into unchecked tags, and TagSelectListener keeps the choice single.
 * On OK, onClick packs the text fields and the checked tag's position into an AuthorInfo and sends
 * it through the message bus.
 */
package app.download;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;
import com.velvito.android.lockscreen.bean.AuthorInfo;
import com.velvito.android.theme.bean.LauncherListTag;
import com.velvito.android.view.Tag;
import com.velvito.android.view.TagListView;

import java.util.ArrayList;
import java.util.List;

public class TagSelectDialog extends BaseDialog {

    TagListView tagList;

    final private List<Tag> tags = new ArrayList<Tag>();

    @ViewAttribute(id = R.id.theme_dialog_theme_name_view)
    private EditText mThemeNameView;

    @ViewAttribute(id = R.id.theme_dialog_author_contact_view)
    private EditText mAuthorContractView;

    private Context context;

    private MessageDispatcher bus;

    private List<LauncherListTag> launcherTags;

    /**
     * Type id of the checked tag, or 0 when none is checked; it is reset after each close.
     */
    private int themeType = 0;

    public TagSelectDialog(Context context, MessageDispatcher bus,
            List<LauncherListTag> launcherTags) {
        super(context);
        this.context = context;
        this.bus = bus;
        this.launcherTags = launcherTags;
    }

    @Override
    public void onSetup(Context context) {
        super.onSetup(context);
        this.setTitle(R.string.title_upload_theme);
        this.setContentView(R.layout.tag_select_choose_theme);

        this.setButton(Which.RIGHT_BUTTON, R.string.upload_txt_ok);
        this.setButton(Which.LEFT_BUTTON, R.string.cancel);

        // Without tags, only a toast is shown; tagList stays unset and OK sends theme type 0.
        if (launcherTags != null) {

            tagList = (TagListView) this.findViewById2(R.id.tag_list);
            tagList.setTagViewBackgroundRes(R.drawable.checker_tag_green_bg);
            tagList.setTagViewTextColorRes(R.color.checker_tag_text_green);

            buildTags(launcherTags);

            tagList.setTags(tags);
            tagList.setOnTagCheckedChangedListener(new TagSelectListener(this));

        } else {
            Toast.makeText(context, R.string.view_conf_not_exists_txt, Toast.LENGTH_SHORT).show();
        }
    }

    private void buildTags(List<LauncherListTag> loadTags) {

        for (LauncherListTag lst : loadTags) {
            Tag t = new Tag();
            // The tag position carries the type id, so it can be sent back as themeType.
            t.setTagPosition(lst.getTypeId());
            t.setChecked(false);
            t.setTagText(lst.getTypeName());
            tags.add(t);
        }
    }

    @Override
    public void onClick(IDialog dialog, Which which) {
        super.onClick(dialog, which);
        switch (which) {
        case RIGHT_BUTTON:
            AuthorInfo session = new AuthorInfo();
            // The fields annotated with ViewAttribute are read directly, so they must be bound to
            // the layout's views by the time OK is pressed.
            session.name = mThemeNameView.getText().toString();
            session.contract = mAuthorContractView.getText().toString();
            if (tags != null) {
                // If several tags were checked, the last one in list order wins.
                for (Tag s : tags) {
                    if (s.isChecked()) {
                        themeType = s.getTagPosition();
                    }
                }
            }
            this.dismiss();

            session.themeType = themeType;
            // Reset so that a later OK with nothing checked does not reuse this value.
            themeType = 0;
            // hand the entered author info over to the upload flow
            bus.sendMessage(bus.obtainMessageObj(1879113818, session));

            break;
        case LEFT_BUTTON:
        case EMPTY:
        case BACK:
            themeType = 0;
            this.dismiss();
            break;
        }
    }

}
