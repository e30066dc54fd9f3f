package app.download;

import android.view.View;

public interface ScaleChangeListener {

    void onScaleChanged(View view, float scale);
}
