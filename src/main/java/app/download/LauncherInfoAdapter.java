/*
 * Lays the page's theme list out in rows of three cards. getItem returns a three-slot array, and
 * getView binds that array to a CardRow, reusing the one stored in a recycled view's tag.
 */
package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.theme.bean.LauncherInfoBean;

class LauncherInfoAdapter extends BaseAdapter {
	final UserCenterPage userPage;

	LauncherInfoAdapter(UserCenterPage userPage){
		this.userPage = userPage;
	}
		@Override
		public Object getItem(int position) {
			return getRow(position);
		}

		@Override
		public int getCount() {
			// There are at least five slots, and more than five themes adds one extra slot; rows
			// then round up. Example: 7 themes give 8 slots, and 8/3 = 2 plus 1 gives 3 rows.
			int count = 5;
			if (userPage.themes.size() > 5)
				count = userPage.themes.size() + 1;
			return count / 3 + (count % 3 > 0 ? 1 : 0);
		}

		/**
		 * Slots past the end of themes are null, so the last row can be padded with empty cards.
		 */
		public LauncherInfoBean[] getRow(int index) {
			LauncherInfoBean[] arr = new LauncherInfoBean[3];
			int position = index * 3;
			for (int i = 0; i < 3; i++) {
				arr[i] = getTheme(position++);
			}
			return arr;
		}

		private LauncherInfoBean getTheme(int position) {
			if (position < userPage.themes.size())
				return userPage.themes.get(position);
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CardRow cardRow = null;
			if (convertView == null) {
				cardRow = new CardRow(userPage);
				convertView = cardRow.rowView;
			} else {
				cardRow = (CardRow) convertView.getTag();
			}
			cardRow.bindBeans(getRow(position), position);
			return convertView;
		}

	}
