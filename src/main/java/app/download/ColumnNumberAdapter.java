/*
 * Labels the column-count wheel: each position shows its value plus three, followed by the column
 * string. Position 0 therefore reads 3 and position 7 reads 10 on the 3 to 10 wheel that
 * FolderColumnDialog builds.
 */
package app.download;

import android.content.Context;

import com.velvito.android.utils.view.NumericWheelAdapter;

class ColumnNumberAdapter extends NumericWheelAdapter {
	final FolderColumnDialog owner;

	ColumnNumberAdapter(FolderColumnDialog owner, Context context, int minValue, int maxValue) {
		super(context, minValue, maxValue);
		this.owner = owner;
	}

	@Override
	public CharSequence getItemText(int position) {
		return String.format("%d" + owner.context.getString(R.string.column), position + 3);
	}
}
