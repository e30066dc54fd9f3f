package app.download;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class DialogFactory {
    
    /**
     * Generate Dialog via a set of parameters.
     *
     * @param context Associate context for the dialog.
     * @param title Dialog title.
     * @param message Dialog message.
     * @param positive Positive button text. If empty, use default.
     * @param negative Negative button text. If empty, use default.
     * @param cancelable If true, the dialog is canceled when touched outside.
     * @param listener A PageVisibilityListener object
     * @return The dialog.
     */
    public static Dialog createConfirmDialog(Context context, String title, String message,
            String positive, String negative, boolean cancelable, final PageVisibilityListener listener) {
        // Inflated without a parent, so layout params are set explicitly below.
        View view = LayoutInflater.from(context).inflate(2130903097, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        TextView messageView = (TextView) view.findViewById(R.id.dialog_message);
        Button positiveBtn = (Button) view.findViewById(R.id.positive);
        Button negativeBtn = (Button) view.findViewById(R.id.negative);
        // One listener serves both buttons, so it must tell them apart by the clicked view.
        ClickListener cl = new ClickListener(listener);
        
        positiveBtn.setOnClickListener(cl);
        negativeBtn.setOnClickListener(cl);
        view.setLayoutParams(params);
        
        // Empty or null texts keep the layout's default labels.
        if (!TextUtils.isEmpty(positive)) positiveBtn.setText(positive);
        if (!TextUtils.isEmpty(negative)) negativeBtn.setText(negative);
        
        titleView.setText(title);
        messageView.setText(message);
        Dialog dialog = new Dialog(context, R.style.dialog_nomal);
        dialog.setContentView(view);
        // Back always cancels; the cancelable flag only controls touching outside.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(cancelable);
        
        return dialog;
    }
    
}
