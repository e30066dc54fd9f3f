/*
 * Shows a color picker with a live preview swatch and reports the chosen color when the user
 * confirms. onSetup builds the views, preselects the initial color and subscribes to picker
 * changes, so onColorChanged repaints the preview. onClick then passes the picker's current color
 * and the caller's request id to the listener.
 */
package app.download;

import android.content.Context;
import android.view.View;

import com.velvito.android.context.R;
import com.velvito.android.dialog.IDialog;
import com.velvito.android.dialog.IDialog.Which;
import com.velvito.android.utils.view.OnColorChangedListener;
import com.velvito.android.view.ColorPicker;

public class ColorPickerDialog extends BaseDialog
        implements OnColorChangedListener {

    private ColorPicker picker;

    private View preview;

    private final ColorPickListener listener;

    private final int initialColor;

    /**
     * Echoed back to the listener, so one listener can tell which dialog answered.
     */
    private int requestId;

    public ColorPickerDialog(Context context, int requestId, int initialColor, ColorPickListener listener) {
        super(context);
        this.initialColor = initialColor;
        this.listener = listener;
        this.requestId = requestId;
    }

    @Override
    public void onSetup(Context context) {
        super.onSetup(context);

        this.setContentView(R.layout.more_color_dialog);
        this.setTitle(R.string.title_more_color);

        picker = (ColorPicker) this.findViewById2(R.id.color_picker);
        preview = this.findViewById2(R.id.color_preview);

        // fall back to a default color when the picker does not offer the initial one
        int color = picker.containsColor(initialColor) ? initialColor : 0xff3fffff;
        picker.setCurrentColor(color);
        preview.setBackgroundColor(color);

        picker.setOnColorChangedListener(this);

        this.setButton(Which.RIGHT_BUTTON, R.string.ok);
        this.setButton(Which.LEFT_BUTTON, R.string.cancel);
    }

    @Override
    public void onClick(IDialog dialog, Which which) {
        switch (which) {
        case LEFT_BUTTON:
        case BACK:
        case EMPTY:
            this.dismiss();
            break;
        case RIGHT_BUTTON:
            int color = picker.getCurrentColor();
            // The listener is skipped when the color equals initialColor. If the fallback color
            // was used, pressing OK without touching the picker still reports the fallback,
            // because it differs from initialColor.
            if (color != initialColor && listener != null) {
                listener.onColorSelected(this, this.requestId, color);
            }
            this.dismiss();
            break;
        }
    }

    @Override
    public void onColorChanged(View view, int color) {
        preview.setBackgroundColor(color);
    }

}
