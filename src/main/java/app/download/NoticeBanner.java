/*
 * Shows a dismissable banner inflated from a layout, with message, detail and extra text and a
 * primary button. Callers either use showMessage, which attaches to a container and animates in,
 * or call attachTo and then show. dismiss animates out, removes the view and notifies the
 * DismissListener2. Button clicks report to the NoticeListener before dismissing, and
 * handleMessage starts ClearDefaultLauncherGuideActivity for one message code.
 */
package app.download;

import android.content.Context;
import android.os.Message;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvito.android.theme.activities.ClearDefaultLauncherGuideActivity;
import com.velvito.android.utils.view.ViewUtils;

public class NoticeBanner implements View.OnClickListener, MessageCallback {

	private ViewGroup container;
	private boolean attached = false;
	private boolean shown;
	private Context context;
	private RelativeLayout rootLayout;
	private TextView messageText;
	private TextView detailText;
	private TextView extraText;
	private TextView primaryButton;
	private TextView secondaryButton;
	private NoticeListener noticeListener;
	private Animation showAnimation;
	private Animation hideAnimation;
	private MessageDispatcher handler = HandlerFactory.createOnMainLooper(this);
	private DismissListener2 dismissListener;
	/**
	 * When true, a tap on the banner outside the two buttons dismisses it.
	 */
	private boolean autoDismiss = true;

	public NoticeBanner(Context context) {
		this.context = context;
		rootLayout = (RelativeLayout) View.inflate(context, R.layout.notice_window_layout, null);
		// The view stays hidden until show or showMessage; both animations are loaded once here
		// and reused.
		rootLayout.setVisibility(View.GONE);
		primaryButton = (TextView) rootLayout.findViewById(R.id.notice_icetext_1);
		secondaryButton = (TextView) rootLayout.findViewById(R.id.notice_icetext_2);
		messageText = (TextView) rootLayout.findViewById(R.id.tip_down_text);
		detailText = (TextView) rootLayout.findViewById(R.id.notice_message_text);
		extraText = (TextView) rootLayout.findViewById(R.id.notice_extra_text);
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.notice_small_window_open_animation);
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.notice_small_window_close_animation);
		rootLayout.setOnClickListener(this);
	}

	public void attachTo(ViewGroup container) {
		this.container = container;
		ViewGroup.LayoutParams lp = ViewUtils.generateDefaultLayoutParams(container);
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		this.container.addView(rootLayout, lp);
		attached = true;
	}

	public View getRootLayout() {
		return rootLayout;
	}

	/**
	 * Calls attachTo every time, so the view must not already be attached; dismiss removes it
	 * before the next call.
	 */
	public void showMessage(int resId, ViewGroup container) {
		attachTo(container);
		shown = true;
		rootLayout.setVisibility(View.VISIBLE);
		messageText.setText(rootLayout.getContext().getResources().getString(resId));
		rootLayout.startAnimation(showAnimation);
	}

	public void show() {
		shown = true;
		rootLayout.setVisibility(View.VISIBLE);
		rootLayout.startAnimation(showAnimation);
	}

	/**
	 * shown is cleared even when the banner was never attached; with no container, the method
	 * returns before the animation and the listener.
	 */
	public void dismiss() {
		shown = false;
		if (container == null || rootLayout == null) {
			return;
		}
		rootLayout.startAnimation(hideAnimation);
		rootLayout.setVisibility(View.GONE);
		container.removeView(rootLayout);
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	public void setMessageRes(int resId) {
		messageText.setText(context.getString(resId));
	}

	public void setMessage(CharSequence text) {
		messageText.setText(text);
	}

	public void setDetail(CharSequence text) {
		detailText.setText(text);
		// Spannable text gets LinkMovementMethod so that clickable spans in it respond to taps.
		if (text instanceof Spannable) {
			detailText.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * The primary button's click handler is registered only here.
	 */
	public void setPrimaryButton(String text) {
		primaryButton.setOnClickListener(this);
		primaryButton.setVisibility(View.VISIBLE);
		primaryButton.setText(text);
		AppUtils.underlineText(primaryButton);
	}

	public void setDismissListener(DismissListener2 dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setNoticeListener(NoticeListener noticeListener) {
		this.noticeListener = noticeListener;
	}

	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	@Override
	public void onClick(View v) {
		// Both buttons notify the listener, if one is set, and then always dismiss; any other view
		// dismisses only while autoDismiss is true.
		switch (v.getId()) {
		case R.id.notice_icetext_1:
			if (noticeListener != null) {
				noticeListener.onPrimaryClick();
			}
			dismiss();
			break;
		case R.id.notice_icetext_2:
			if (noticeListener != null) {
				noticeListener.onSecondaryClick();
			}
			dismiss();
			break;
		default:
			if (autoDismiss) {
				dismiss();
			}
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Only this single message code is handled; all others are ignored.
		switch (msg.what) {
		case 0x70010055:
			ClearDefaultLauncherGuideActivity.start(context);
			break;
		default:
			break;
		}
	}
}
