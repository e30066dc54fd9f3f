package app.download;

import android.view.View;

public interface ClearCallback {
    void onClearClick(View v);
}
