/*
 * Click handler for the picker dialog's title link. It hides the clicked view and shows the owning
 * TimerEditPage's time picker.
 */
package app.download;

import android.view.View;

class PickerRevealListener implements View.OnClickListener {
    final TimerEditPage page;

    PickerRevealListener(TimerEditPage owner) {
        page = owner;
    }

    @Override
    public void onClick(View v) {
        //隐藏自身
        v.setVisibility(View.GONE);
        // showTimePickerDialog sets page.timePicker before it attaches this listener, so the field
        // is filled by the time a click arrives.
        page.timePicker.setVisibility(View.VISIBLE);
    }
}
