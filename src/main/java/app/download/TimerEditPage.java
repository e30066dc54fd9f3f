/*
 * Edit page for a count-up or count-down timer widget. It finds the host's timer and caption views
 * and lets the user restyle both through tabs and two size sliders. The caption is edited in
 * TimerInputDialog, and the target date and time are picked in a wheel dialog. The page title
 * chooses the mode, and the caption and time are saved in the config store under R.id.text and
 * R.id.time. The timer stops while the date dialog is open, restarts on save, cancel or onLeave,
 * and stops on detach.
 */
package app.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Editable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velvito.android.bean.ShadowLayer;
import com.velvito.android.view.ShadowTextView;
import com.velvito.android.view.TimerViewGroup;
import com.velvito.android.view.WheelDatePicker;
import com.velvito.android.view.WheelTimePicker;

import java.util.Calendar;

@PageName("PluginTimerEditPage")
public class TimerEditPage extends BaseEditPage implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    private TimerViewGroup timerView;
    private ShadowTextView timeView;
    private WheelDatePicker datePicker;
    WheelTimePicker timePicker;

    EditText inputView;
    private TimerInputDialog inputDialog;

    private boolean countDown;//是否是倒计时器

    private float textSizeBase, marginSize;

    @Override
    public void initPage() {
        super.initPage();
        // Only the exact title "timer_down" selects countdown. Any other title, null included,
        // gives a count-up timer, and the mode decides the tab label and the picker title.
        countDown = "timer_down".equals(getTitle());
        // Base pixel size for the caption. The text-size slider value multiplies it.
        textSizeBase = getContext().getResources().getDimension(R.dimen.text_size_normal_static);
        if (countDown) {
            addTab(R.string.timer_setdown_date, 2130903165);
        } else {
            addTab(R.string.tab_timer_up, 2130903165);
        }
        marginSize = getContext().getResources().getDimensionPixelSize(R.dimen.bubble_margin_side);
        // Views are looked up in the plugin host, not in the page, so the style calls below change
        // the host's views.
        timeView = (ShadowTextView) getPluginHost().findView(R.id.text);
        inputView = (EditText) findPageView(R.id.input_view);
        inputView.setText(getConfigStore().getStringValue(R.id.text));
        // The field is not focusable, so touching it opens TimerInputDialog instead of the
        // keyboard. Its text comes from the config store under R.id.text.
        inputView.setFocusable(false);
        inputView.setOnTouchListener(this);

        timerView = (TimerViewGroup) getPluginHost().findView(R.id.timer);
        timerView.setIsCountDown(countDown);
        timerView.refreshShadows();

        // The dialog is built once here. onTouch rebuilds it only if this field is null.
        inputDialog = new TimerInputDialog(this);
        inputDialog.onSetup(getContext());

        reorderTabs(R.id.tab_font, R.id.tab_textcolor, R.id.tab_shadow, R.id.sliders, R.id.tab_more);

        SliderItem textSizeSlider = new SliderItem();
        textSizeSlider.key = R.id.text_size;
        textSizeSlider.minValue = 0;
        textSizeSlider.maxValue = 2;
        // Both sliders range from 0 to 2 and start from the stored size. applyItem multiplies the
        // value by the host scale.
        textSizeSlider.value = getConfigStore().getSize(textSizeSlider.key);
        addSlider(textSizeSlider);

        SliderItem timerSizeSlider = new SliderItem();
        timerSizeSlider.key = R.id.timer_size;
        timerSizeSlider.minValue = 0;
        timerSizeSlider.maxValue = 2;
        timerSizeSlider.value = getConfigStore().getSize(timerSizeSlider.key);
        addSlider(timerSizeSlider);
        applyFlags(11);
    }

    @Override
    public void onSetupComplete() {
        NtpTimeDialog.checkNtpTime(this, getConfigManager());
    }

    @Override
    public void onViewClick(View v) {
        // The parent handles the click first. This switch adds only the font switch and the date
        // picker.
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.timer_font_switch:
                showMoreDialog();
                break;
            case R.id.font_picker:
                // The timer is stopped while the picker is open. onCancel or onClick starts it
                // again.
                timerView.stop();
                if (countDown) {
                    // The picker starts from the timer's current target time. Only the title
                    // differs between the two modes.
                    showTimePickerDialog(R.string.timer_down_date, updatePageCount());
                } else {
                    showTimePickerDialog(R.string.timer_up_date, updatePageCount());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Leaving the page restarts the timer.
        timerView.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        timerView.stop();
    }

    /**
     * Turns the timer's stored time in milliseconds into a Calendar that seeds the wheels.
     */
    private Calendar updatePageCount() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timerView.getTime());

        return c;
    }

    private void showTimePickerDialog(int resId, Calendar c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        View content = View.inflate(getContext(), R.layout.date_picker, null);
        datePicker = (WheelDatePicker) content.findViewById(R.id.date_picker);
        timePicker = (WheelTimePicker) content.findViewById(R.id.time_picker);
        // Calendar.MONTH is zero-based, for example 0 for January, and is passed unchanged.
        // onClick writes getMonth back into the same field, so the wheel must use the same base.
        datePicker.setDate(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DATE));
        // Seconds are not shown, so the picker edits time only down to the minute.
        timePicker.setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        builder.setView(content);

        View customTitleView = View.inflate(getContext(), R.layout.picker_title_view, null);
        TextView title = (TextView) customTitleView.findViewById(R.id.title);
        // The underlined title link hides itself and shows the time picker through
        // PickerRevealListener.
        TextView text = (TextView) customTitleView.findViewById(R.id.time_picker_reveal);
        title.setText(resId);
        text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text.setOnClickListener(new PickerRevealListener(this));
        builder.setCustomTitle(customTitleView);
        builder.setOnCancelListener(this);
        // The labels are swapped: the positive button reads Cancel and the negative button reads
        // Save. onClick therefore saves only for BUTTON_NEGATIVE.
        builder.setPositiveButton(android.R.string.cancel, this);
        builder.setNegativeButton(R.string.save, this);

        builder.create().show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling, for example with back, restarts the timer without saving.
        timerView.start();
        timerView.refresh();

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the Save button writes a new time. Cancel falls through to the restart below.
        if (which == AlertDialog.BUTTON_NEGATIVE) {
            // Starts from the current time, so seconds and milliseconds keep the clock's values.
            // For example, picking 10:30 at 09:15:42 gives 10:30:42.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, datePicker.getYear());
            c.set(Calendar.MONTH, datePicker.getMonth());
            c.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
            c.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            c.set(Calendar.MINUTE, timePicker.getMinute());
            long time = c.getTimeInMillis();//时间戳
            timerView.setIsCountDown(countDown);
            timerView.setTime(time);
            // Saves the value read back from the timer view, not the local time variable.
            getConfigStore().setLongValue(R.id.time, timerView.getTime());
            // A time with nothing remaining is still saved. The toast only warns.
            if (!timerView.isTimeRemaining()) {
                Toast.makeText(getContext(), R.string.timer_date_error, Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every button, so the timer restarts whether or not a time was saved.
        timerView.start();
        timerView.refresh();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Handles every touch on the caption field: each one shows the dialog and returns true to
        // consume the event.
        if (inputDialog == null) {
            inputDialog = new TimerInputDialog(this);
            inputDialog.onSetup(getContext());
        }
        inputDialog.show3();
        // The text is set after show3, so the dialog always starts from the stored caption and not
        // from an earlier unsaved edit.
        inputDialog.setText(getConfigStore().getStringValue(R.id.text));
        return true;
    }

    @Override
    protected void applyText(Editable c) {
        // The caption goes only to the text view. The timer view is not changed.
        timeView.setText(c);
    }

    @Override
    protected void applyTypeface(FontFace face) {
        timerView.setTypeface(face.getTypeface());
        timeView.setTypeface(face.getTypeface());
    }

    @Override
    protected void applyColor(int value) {
        timeView.setTextColor(value);
        timerView.setTextColor(value);
    }

    @Override
    protected void applyShadow(ShadowLayer value) {
        timeView.setFluorescence(value);
        timerView.setFluorescence(value);
    }

    @Override
    protected void applyItem(SliderItem item) {
        switch (item.key) {
            case R.id.text_size:
                // The pixel size is slider value × base size × host scale. For example, 1.5 × 20
                // px × 2 = 60 px.
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.value * textSizeBase * getPluginHost().getScale());
                break;
            case R.id.timer_size:
                // No base size or unit is applied here. For example, a value of 1.5 at scale 2
                // passes 3.
                timerView.setTextSize(item.value * getPluginHost().getScale());
                break;
            default:
                break;
        }
    }
}
