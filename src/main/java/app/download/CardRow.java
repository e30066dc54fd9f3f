/*
 * Builds one horizontal row of three equal-width theme cards, each wrapped in a ThemeCardHolder,
 * and binds up to three beans to it; bindBeans decides for each empty slot whether it shows a
 * blank card or is hidden.
 */
package app.download;

import android.view.View;
import android.widget.LinearLayout;

import com.velvito.android.theme.bean.LauncherInfoBean;

class CardRow {

	final View rowView;
	final ThemeCardHolder[] cards;
	final UserCenterPage page;

	CardRow(UserCenterPage page) {
		this.page = page;
		LinearLayout linearLayout = new LinearLayout(page.getHostContext());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.cards = new ThemeCardHolder[3];
		int gaps = (int) page.getResources().getDimension(
				R.dimen.home_page_theme_border_margin);
		// Card height is 16/9 of a third of the screen width less two gaps: with width 1080 and
		// gaps 30, (1080 - 60) / 3 = 340, and 340 * 16 / 9 truncates to 604.
		int cardHeight = (int) ((page.screenSize.width - gaps * 2) / 3f * 16f / 9f);
		for (int i = 0; i < 3; ++i) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
					cardHeight);
			lp.weight = 1;
			View card = View.inflate(page.getHostContext(), R.layout.theme_item, null);
			lp.setMargins(gaps / 2, 0, gaps / 2, 0);
			linearLayout.addView(card, lp);
			cards[i] = new ThemeCardHolder(page, card);
		}
		linearLayout.setPadding(gaps / 2, 0, gaps / 2, 0);
		linearLayout.setTag(this);
		this.rowView = linearLayout;
	}

	/**
	 * src needs at least three entries. With pccount 2 and src {A, null, null}, slot 1 becomes a
	 * visible blank card because its left neighbour holds A, and slot 2 is hidden.
	 */
	final void bindBeans(LauncherInfoBean[] src, int pccount) {
		for (int i = 0; i < 3; ++i) {
			boolean shaft = false;
			if (pccount > 1) {
				if (i == 0)
					shaft = src[i] == null;
				else
					shaft = src[i - 1] != null;
			} else if (pccount == 0) {
				shaft = src[i] == null;
			} else {
				if (src[1] == null) {
					shaft = i < 2 ? (src[i] == null) : false;
				} else
					shaft = true;
			}
			cards[i].bind(src[i], shaft);
		}
	}

}
