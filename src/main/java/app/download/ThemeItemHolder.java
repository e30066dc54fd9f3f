/*
 * Binds one grid cell to a theme and handles its clicks: a tap opens the author preview page for
 * that theme, and a long click opens ThemeDeleteDialog. While bound, the cell registers its image
 * and praise views in the page's two maps so loaded images reach it. Each rebind first unregisters
 * the previous theme.
 */
package app.download;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.theme.bean.OnlineThemeData;
import com.velvito.android.theme.pages.AuthorThemePreViewPage;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.FadeInImageView;
import com.velvito.android.view.ShadowTextView;

final class ThemeItemHolder implements View.OnClickListener, View.OnLongClickListener {

    final AuthorThemeListPage page;
    final View itemView;

    @ViewAttribute(id = R.id.imageView)
    FadeInImageView mImageView;
    @ViewAttribute(id = R.id.praisenumber)
    ShadowTextView mPraiseNumber;
    @ViewAttribute(id = R.id.tv_themename)
    TextView themeName;

    /**
     * Absolute index in themeList (row * 3 + slot), passed to the preview page.
     */
    int position;
    OnlineThemeData theme;

    ThemeItemHolder(AuthorThemeListPage page, View itemView) {
        this.page = page;
        this.itemView = itemView;
        ViewUtils.initInjectedView(this, this.itemView);
        mImageView.setOnClickListener(this);
        mImageView.setOnLongClickListener(this);
    }

    void bindTheme(int position, OnlineThemeData theme) {

        // A recycled cell must drop its old theme's map entries, or images for that theme would
        // still land in this view.
        if (this.theme != null) {
            page.imageViewsByThemeId.remove(page.getThemeKey(this.theme));
            page.praiseViews.remove(this.theme.getId());
            this.theme = null;
        }
        this.position = position;
        if (theme == null) {
            // INVISIBLE keeps the cell's space, so a short last row keeps its column layout.
            itemView.setVisibility(View.INVISIBLE);
        } else {
            mImageView.setTag(theme);
            mPraiseNumber.setVisibility(View.VISIBLE);
            themeName.setText(theme.getName());
            itemView.setVisibility(View.VISIBLE);
            page.imageViewsByThemeId.put(page.getThemeKey(theme), mImageView);
            page.praiseViews.put(theme.getId(), mPraiseNumber);
            // onEntryLoaded later sets this view's drawable when the loader reports this theme.
            mImageView.setImageDrawable((Drawable) page.imageLoader.get(theme));
            mPraiseNumber.setText(""+theme.getPraiseNumber());
            this.theme = theme;
        }
    }

    @Override public void onClick(View v) {
        // selectedTheme is set from the tag even when this holder has no bound theme.
        final OnlineThemeData theme = (OnlineThemeData) v.getTag();
        page.selectedTheme = theme;
        if (this.theme != null) {
            Intent intent = new Intent(page.getActivity(), AuthorThemePreViewPage.class);
            intent.putExtra("velvito_position", position);
            intent.putExtra("velvito_page", page.currentPage);
            intent.putExtra("velvito_author_info", page.authorInfo.toJSONString());
            intent.putExtra("velvito_delete_data", true);
            page.startPageForResult(intent,true);
        }
    }
    @Override
    public boolean onLongClick(View v) {
        new ThemeDeleteDialog(this,page.getActivity(),v).show3();

        // Returning true consumes the long press, so onClick does not also fire.
        return true;
    }
}
