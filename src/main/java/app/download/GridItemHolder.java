package app.download;

import android.content.ComponentName;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of the four-column app grid. Slot n shows componentN in iconN.
 */
class GridItemHolder {
	View cell1, cell2, cell3, cell4;
	ImageView icon1, icon2, icon3, icon4;
	TextView label1, label2, label3, label4;
	ComponentName component1, component2, component3, component4;
}
