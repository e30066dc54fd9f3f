/*
 * Click handler for the image link: opens the picture chooser with the application, DiskConfig,
 * the activity's class and request code 4099.
 */
package app.download;

import android.view.View;

class CustomImgClickListener implements View.OnClickListener {
    final CustomIconPage page;

    CustomImgClickListener(CustomIconPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view)
    {
        IconPickerHelper.startPictureChooser(this.page.getApplication(), DiskConfig.getInstance(), this.page.getActivity().getClass(), 4099);
    }
}
