package app.download;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class SearchConfirmListener implements OnClickListener {
    final OnlineThemeBrowser owner;
    SearchConfirmListener(OnlineThemeBrowser owner) {
        this.owner = owner;
    }

    /**
     * Blank or whitespace-only input just closes the popup. Otherwise the search cache and the list
     * shown are dropped before the query goes out, and the query is the untrimmed text.
     */
    @Override
    public void onClick(View v) {
        String searchName = owner.mSearchContent.getText().toString().trim();
        if (!TextUtils.isEmpty(searchName)) {
            owner.dataType = "search";
            owner.dataManager.invalidateCache("search");
            owner.themes.clear();
            owner.themeAdapter.notifyDataSetChanged();
            owner.dataManager.syncLocalData(owner.mSearchContent.getText().toString());
            owner.showWaitBar();
            Toast.makeText(owner.getApplicationContext(), R.string.searching_now, Toast.LENGTH_SHORT)
                    .show();
            owner.searchPopup.dismiss();
        } else {
            owner.searchPopup.dismiss();
        }
    
    }
}
