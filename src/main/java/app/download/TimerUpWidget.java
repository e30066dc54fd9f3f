/*
 * Count-up timer widget, the same as the count-down one except that isCountDown returns false.
 */
package app.download;

@WidgetType(name = "timer_up")
public class TimerUpWidget extends TimerWidget {

    @Override
    public void onCreate() {
        super.onCreate();
        bindResources(2131034117);
        setTitle(R.string.content_desc_timer_up);
    }

    @Override
    protected boolean isCountDown() {
        return false;
    }
}
