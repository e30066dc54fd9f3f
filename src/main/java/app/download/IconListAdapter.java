package app.download;

import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.utils.view.HolderBaseAdapter;
import com.velvito.android.utils.view.HolderBaseAdapter.IHolder;

/**
 * Adapter that reads the owner's items list on every call, so counts, items and ids follow changes
 * to that list. Each new holder is an IconItemHolder bound to the same owner.
 */
class IconListAdapter extends HolderBaseAdapter
{
    final FolderView owner;

    IconListAdapter(FolderView owner) {
        this.owner = owner;
    }

    @Override
    public Object getItem(final int position) {
        return getBean(position);
    }

    @Override
    public int getCount() {
        return owner.items.size();
    }

    public IconEntryInfoBean getBean(final int position) {
        return owner.items.get(position);

    }

    @Override
    public IHolder<IconEntryInfoBean> newHolder() {
        return new IconItemHolder(owner);
    }

    @Override
    public long getItemId(final int position) {
        // The bean's own id field is used as the row id.
        return owner.items.get(position).id;
    }
}
