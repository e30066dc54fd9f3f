/*
 * Base grid cell for the font dialog. It inflates the item layout, styles the label, name and
 * progress bar from FontDialogStyle, and routes clicks on the content area to onItemClick, which
 * subclasses override. The root view is what gets added to a grid, and it carries this object as
 * its tag.
 */
package app.download;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvito.android.myfont.R;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.ProgressBar;

public class FontItemView implements View.OnClickListener {
    private final Context context;
    private final FontDialogStyle style;
    private FontActionListener listener;
    private View root;
    private View content;

    public FontActionListener getListener() {
        return listener;
    }

    private ProgressBar progressBar;

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getActionLabel() {
        return actionLabel;
    }

    public View getRoot() {
        return root;
    }

    public Context getContext() {
        return context;
    }

    private TextView nameView;
    private TextView actionLabel;

    public FontItemView(Context context, FontDialogStyle style, FontActionListener listener) {
        this.context = context;
        this.style = style;
        this.listener = listener;
        this.root = View.inflate(this.context, R.layout.font_item, null);
        this.content = this.root.findViewById(R.id.item_content);
        this.nameView = (TextView) this.root.findViewById(R.id.name);
        this.actionLabel = (TextView) this.root.findViewById(R.id.action_label);
        this.progressBar = (ProgressBar) this.root.findViewById(R.id.progress);
        // Only the content view listens, so onClick compares against it and ignores any other
        // view.
        this.content.setOnClickListener(this);
        // Lets code that holds only the root view get back to this item.
        this.root.setTag(this);
        // Each item asks the shared style for a mutated label background and progress drawable, so
        // the style must define both.
        ViewUtils.setBackgroundDrawable(this.actionLabel, this.style.getLabelBackground());
        this.actionLabel.setTextColor(this.style.getLabelTextColor());
        this.nameView.setTextColor(this.style.getPreviewTextColor());
        this.progressBar.setProgressDrawable(this.style.getDownloadProgressDrawable());
        // Clears the bar's background drawable and starts the bar empty.
        this.progressBar.setProgressBackgroundDrawable(null);
        this.progressBar.setProgress(0.0f);
    }

    protected void onItemClick() {
    }

    @Override
    public final void onClick(View view) {
        if (this.content == view) {
            onItemClick();
        }
    }
}
