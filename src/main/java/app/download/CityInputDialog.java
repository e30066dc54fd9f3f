/*
 * Dialog that asks for a weather city name and looks it up through the owning WeatherEditPage's
 * weather manager. On a match it saves the first result and refreshes the page and the widget. It
 * reads and writes the owner's city, weatherManager and config store directly, so the owner's
 * initPage must have run before the user confirms.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.velvito.android.dialog.IDialog;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.weather.bean.WeatherCity;

import java.util.List;

class CityInputDialog extends BaseDialog {
    private EditText inputText;
    final WeatherEditPage owner;

    public CityInputDialog(WeatherEditPage out) {
        super(out.getContext());
        this.owner = out;
    }

    @Override
    public void onSetup(Context ctx) {
        super.onSetup(ctx);
        setContentView(R.layout.weather_search_city);
        inputText = (EditText) findViewById2(R.id.time_text);
        WeatherCity city = owner.city;
        // The field is prefilled only when a city is already chosen, so an empty field means no
        // city has been saved yet.
        if (city != null) {
            inputText.setText(city.getDisplayName());
        }
        setTitle(R.string.city_inuput_hint);
        setButton(IDialog.Which.RIGHT_BUTTON, R.string.ensure_ok);
        ViewUtils.showInputMethodDelayed(inputText, false, 200);
    }

    @Override
    public void onClick(IDialog dialog, IDialog.Which which) {
        switch (which) {
            case RIGHT_BUTTON:
                String city = inputText.getText().toString().trim();
                // Blank or whitespace-only input skips the search, but the dialog is still
                // dismissed below.
                if (!TextUtils.isEmpty(city)) {
                    List<WeatherCity> cities = owner.weatherManager.searchCities(city);
                    if (cities != null && cities.size() > 0) {
                        // Shows the page's wait dialog. showWeather or the weather failure handler
                        // dismisses it later.
                        owner.bindTabClicks();
                        // Only the first match is used; if the search returns three cities, the
                        // other two are dropped.
                        WeatherCity c = cities.get(0);
                        owner.getConfigStore().setBeanValue(R.id.weather_city, c);
                        // owner.city must be set before sliderLayoutParams runs, because that
                        // method reads it to show cached weather and to request fresh data for
                        // this city id.
                        owner.city = c;
                        owner.sliderLayoutParams();//refreshViews
                        ((WeatherWidget) owner.getPluginHost()).inflateViews();//inflateViews
                        owner.weatherManager.refreshWeather(c.getId());//refresh weather
                    } else {
                        // When nothing matches, a short toast shows the typed name through the
                        // format string.
                        Toast.makeText(owner.getContext(), getFormattedString(R.string.common_toast_no_weather_city, city), Toast.LENGTH_SHORT).show();
                    }
                }
                dismiss();
                break;
            case LEFT_BUTTON:
            case EMPTY:
            case BACK:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // The keyboard is hidden whenever the dialog hides, whichever button closed it.
        ViewUtils.hideInputMethod(inputText);
    }
}
