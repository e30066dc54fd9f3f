/*
 * Wait dialog with a spinning loading view and a line of text. Text set before onCreate has
 * inflated the layout is held as pending text or a pending resource ID. It is applied and cleared
 * once the view exists, and later calls set the view directly. Dismissal is routed to onDismissed
 * for subclasses.
 */
package app.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.velvito.android.context.R;
import com.velvito.android.view.RotateLoadingView;

/**
 * 实现等待对话框
 */
public class WaitDialog extends Dialog implements DialogInterface.OnDismissListener {
	private TextView waitText;
	private RotateLoadingView rotateView;
	
	public WaitDialog(Context context) {
		super(new ThemedContext(context, R.style.Theme_Dialog), R.style.Theme_Dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.progress_layout);
		setOnDismissListener(this);
		
		waitText = (TextView) findViewById(R.id.wait_bar_text);
		rotateView = (RotateLoadingView) findViewById(R.id.wait_bar_view);
		rotateView.start();
		
		// Only the most recent pending setter applies, because each one clears the other's value
		// first. Mode 0 leaves the layout's own text.
		switch (pendingMode){
		case PENDING_MODE_TEXT:
			waitText.setText(pendingText);
			break;
		case PENDING_MODE_TEXT_RES:
			waitText.setText(pendingResId);
			break;
		}
		resetPending();
	}
	
	private CharSequence pendingText = null;
	private int pendingResId = 0;
	private int pendingMode = 0;
	
	private static final int PENDING_MODE_TEXT = 1;
	private static final int PENDING_MODE_TEXT_RES = 2;
	
	public void setWaitText(CharSequence cs){
		if (waitText != null){
			waitText.setText(cs);
		}else{
			resetPending();
			pendingText = cs;
			pendingMode = PENDING_MODE_TEXT;
		}
	}
	
	public void setWaitTextResId(int resId){
		if (waitText != null){
			waitText.setText(resId);
		}else{
			resetPending();
			pendingResId = resId;
			pendingMode = PENDING_MODE_TEXT_RES;
		}
	}
	
	private void resetPending(){
		pendingText = null;
		pendingResId = 0;
		pendingMode = 0;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
	    // onDismiss is final and the dialog registers itself as its own dismiss listener, so
	    // subclasses hook in through onDismissed instead.
	    onDismissed();
	}
	
	/**
	 * Called when the dialog is dismissed; subclasses may override.
	 */
	protected void onDismissed() {
	}
}
