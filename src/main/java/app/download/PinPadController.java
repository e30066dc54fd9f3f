/*
 * Drives a four-digit PIN keypad view. Each accepted digit tap fills the next of four slots,
 * updates the dot monitor, and posts the digit to a main-looper handler, delayed 300 ms for the
 * fourth digit and 50 ms otherwise. The left button passes the concatenated PIN to the
 * PageCallback2 listener, and the clear-PIN button notifies the same listener. The monitor's clear
 * button resets the entry. Whether the ConfigManager already holds a PIN hash decides, at
 * construction, whether the clear-PIN button is hidden.
 */
package app.download;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.velvito.android.graphics.drawable.ShapeDrawable;
import com.velvito.android.view.PinMonitorView;

public class PinPadController implements View.OnClickListener, ClearCallback {
    /**
     * Digit button ids indexed by the digit they show; the constructor labels button i with the
     * text of i.
     */
    private static int[] buttonIds;
    private Context context;
    /**
     * Slot of the most recently entered digit, with -1 meaning none; it never exceeds 3.
     */
    int digitIndex;
    /**
     * Four slots in tap order; getPin skips null slots.
     */
    private CharSequence[] enteredDigits;
    private View errorView;
    private MessageDispatcher handler;
    /**
     * Set when a digit tap is accepted, and while it is true further digit taps are ignored; this
     * class sets it false only in the constructor.
     */
    boolean inputLocked;
    boolean submitted;
    PageCallback2 listener;
    private TextView lastButton;
    PinMonitorView pinMonitor;
    private View rootView;
    private Animation shakeAnimation;

    static {
        int[] ids = new int[10];
        ids[0] = R.id.num_0;
        ids[1] = R.id.num_1;
        ids[2] = R.id.num_2;
        ids[3] = R.id.num_3;
        ids[4] = R.id.num_4;
        ids[5] = R.id.num_5;
        ids[6] = R.id.num_6;
        ids[7] = R.id.num_7;
        ids[8] = R.id.num_8;
        ids[9] = R.id.num_9;
        buttonIds = ids;
    }

    public PinPadController(Context context) {
        this.handler = HandlerFactory.createOnMainLooper(new ClearButtonHandler(this));
        this.digitIndex = -1;
        this.inputLocked = false;
        this.listener = null;
        this.submitted = false;
        this.context = context;
        this.rootView = View.inflate(context, R.layout.default_pinpad, null);
        this.enteredDigits = new CharSequence[4];
        Typeface font = Typeface.createFromAsset(this.context.getAssets(), "ifonts/ios7.ttf");
        for (int i = 0; i < buttonIds.length; i++) {
            TextView btn = (TextView) findView(buttonIds[i]);
            btn.setText(String.valueOf(i));
            btn.setClickable(true);
            btn.setOnClickListener(this);
            btn.setTypeface(font);
        }
        this.errorView = findView(R.id.pinLayout);
        findView(R.id.leftBtn).setOnClickListener(this);
        TextView changePinBtn = (TextView) findView(R.id.clearPinBtn);
        // With a stored PIN hash, the clear-PIN button is hidden and the hint asks for the safe
        // password; otherwise the button is clickable and underlined.
        if (getConfigureManager(context).hasPinHash()) {
            changePinBtn.setVisibility(View.INVISIBLE);
            ((TextView) findView(R.id.hint)).setText(R.string.input_safe_password);
        } else {
            changePinBtn.setOnClickListener(this);
            changePinBtn.getPaint().setUnderlineText(true);
        }
        setupMonitor(context.getResources());
    }

    private void setupMonitor(Resources resources) {
        this.pinMonitor = (PinMonitorView) findView(R.id.monitor);
        this.pinMonitor.setCount(4);
        this.pinMonitor.setCircleStrokeWidth(resources.getDimension(R.dimen.pin_monitor_stroke_width));
        this.pinMonitor.setRadius(resources.getDimension(R.dimen.pin_monitor_radius));
        this.pinMonitor.setOnClearClickListener(this);
        ShapeLoader sl = new ShapeLoader(this.context.getAssets());
        this.pinMonitor.setClearDrawable(new ShapeDrawable(sl.loadShape("clear.shape")));
        // The clear button stays hidden until the first digit is entered.
        this.pinMonitor.setShowClearButton(false);
    }

    private ConfigManager getConfigureManager(Context context) {
        return (ConfigManager) context.getSystemService("configure_manager");
    }

    public View getView() {
        return this.rootView;
    }

    public void showMessage(String message) {
        ((TextView) findView(R.id.hint)).setText(message);
    }

    public void showMessageRes(Context context, int res) {
        ((TextView) findView(R.id.hint)).setText(context.getString(res));
    }

    private View findView(int id) {
        return this.rootView.findViewById(id);
    }

    final String getPin() {
        // Concatenates the non-null slots in order, so "1" and "2" followed by two nulls gives
        // "12".
        StringBuilder pin = new StringBuilder();
        for (CharSequence digit : this.enteredDigits) {
            if (digit != null) {
                pin.append(digit);
            }
        }
        return pin.toString();
    }

    public void reset() {
        // Empties all four slots, blanks the monitor and sets digitIndex back to -1 so the next
        // tap fills slot 0; the clear button's visibility is left unchanged here, and onClearClick
        // hides it.
        for (int i = 0; i < 4; i++) {
            this.enteredDigits[i] = null;
        }
        this.pinMonitor.setFullCount(0);
        this.digitIndex = -1;
    }

    public void playErrorAnimation() {
        // The shake animation is loaded once and then reused; clearAnimation lets a repeated error
        // restart it from the beginning.
        if (this.shakeAnimation == null) {
            this.shakeAnimation = AnimationUtils.loadAnimation(this.context, R.anim.shake);
        }
        this.errorView.clearAnimation();
        this.errorView.startAnimation(this.shakeAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearPinBtn /*2131558998*/:
                if (this.listener != null) {
                    this.listener.onPageOpened(this);
                    return;
                }
                return;
            case R.id.leftBtn /*2131558890*/:
                if (this.listener != null) {
                    this.listener.onPageResult(this, getPin());
                    return;
                }
                return;
            case R.id.num_1:
            case R.id.num_2:
            case R.id.num_3:
            case R.id.num_4:
            case R.id.num_5:
            case R.id.num_6:
            case R.id.num_7:
            case R.id.num_8:
            case R.id.num_9:
            case R.id.num_0:
                // lastButton is only reassigned for a different button id, so either way its text
                // is the tapped digit.
                if (this.lastButton == null || this.lastButton.getId() != v.getId()) {
                    this.lastButton = (TextView) v;
                }
                if (!this.inputLocked) {
                    this.inputLocked = true;
                    // The first tap takes digitIndex from -1 to 0 and shows the clear button.
                    // After four digits the index is held at 3, so a fifth digit overwrites the
                    // last slot.
                    this.digitIndex++;
                    if (this.digitIndex >= 0) {
                        this.pinMonitor.setShowClearButton(true);
                    }
                    if (this.digitIndex > 3) {
                        this.digitIndex = 3;
                    }
                    CharSequence digit = this.lastButton.getText();
                    this.enteredDigits[this.digitIndex] = digit;
                    this.pinMonitor.setFullCount(this.digitIndex + 1);
                    Message msg = this.handler.obtainMessage();
                    // If no message is obtained, nothing is posted and inputLocked stays set.
                    if (msg != null) {
                        msg.obj = digit;
                        long delayMillis = (long) (this.digitIndex == 3 ? 300 : 50);
                        this.handler.sendMessageDelayed(msg, delayMillis);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void setListener(PageCallback2 callback) {
        this.listener = callback;
    }

    @Override
    public void onClearClick(View v) {
        reset();
        // Hides the clear button as well, since reset does not.
        this.pinMonitor.setShowClearButton(false);
    }

    public void setDigitsEnabled(boolean enabled) {
        // Switches clickability, text colour and background for all ten digit buttons; inputLocked
        // is not touched.
        for (int i = 0; i < buttonIds.length; i++) {
            TextView btn = (TextView) findView(buttonIds[i]);
            btn.setClickable(enabled);
            btn.setTextColor(this.context.getResources().getColor(enabled ? R.color.pin_text_color_selector : R.color.five_percent_alpha_white));
            btn.setBackgroundResource(enabled ? R.drawable.btn_background_normal : R.drawable.btn_background_disable);
        }
    }
}
