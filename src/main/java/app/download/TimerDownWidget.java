/*
 * Count-down timer widget: a TimerWidget with its own resources and title, where isCountDown
 * returns true.
 */
package app.download;

@WidgetType(name = "timer_down")
public class TimerDownWidget extends TimerWidget {

    @Override
    public void onCreate() {
        super.onCreate();
        bindResources(2131034116);
        setTitle(R.string.content_desc_timer_down);
    }

    @Override
    protected boolean isCountDown() {
        return true;
    }
}
