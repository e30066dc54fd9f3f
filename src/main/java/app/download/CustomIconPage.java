/*
 * Tab page with two underlined links, one opening a picture chooser and one a text-input dialog.
 * onFinish inflates the layout, colours the container and attaches both listeners.
 */
package app.download;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvito.android.icons.R;
import com.velvito.android.utils.view.ViewUtils;

public class CustomIconPage extends PageDelegate {

	private View contentView;

	public CustomIconPage(BaseStoreActivity activity, ViewGroup container) {
		super(activity, container);
		// This container, not the inflated layout, receives the background colour in onFinish.
		contentView = container;
	}

	private TextView customImgView;
	private TextView customTextView;

	@Override
	public void onFinish() {
		super.onFinish();

		inflateContent(R.layout.icon_diy_custom_sub_page);

		contentView.setBackgroundColor(IconConfig.getInstance().getBackgroundColor());

		customTextView = (TextView) findView(R.id.custom_icon_text);
		customImgView = (TextView) findView(R.id.custom_icon_img);

		customTextView.setTextColor(getResources().getColor(R.color.text_underline_color));
		customImgView.setTextColor(getResources().getColor(R.color.text_underline_color));

		customImgView.setOnClickListener(new CustomImgClickListener(this));

		customTextView.setOnClickListener(new CustomTextClickListener(this));

		underlineText(customImgView);
		underlineText(customTextView);

	}

	@Override
	public void onResumePage() {
		super.onResumePage();
		// On API 19 and later the page is padded down by the status bar height.
		if (Build.VERSION.SDK_INT >= 19) {
			getPageView().setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0);
		}
	}

	public static void underlineText(TextView pTextView) {

		Paint pTextPaint = pTextView.getPaint();

		// setFlags replaces every paint flag with the underline flag, which is why anti-aliasing
		// is switched on again afterwards.
		pTextPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);

		pTextPaint.setAntiAlias(true);

	}
}
