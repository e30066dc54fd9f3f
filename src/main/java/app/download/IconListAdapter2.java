/*
 * Shows a search panel's results as one list: suggestion rows first, then app-store query rows,
 * then matched icon entries. Every call reads the three lists live from the shared SearchPanel
 * owner and finds an item by subtracting the sizes of the earlier sections. getView reuses row
 * views through IconViewHolder tags. For icon rows it keeps owner.itemViews mapping each component
 * to the holder that currently shows it.
 */
package app.download;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvito.android.theme.bean.IconEntryInfoBean;

public class IconListAdapter2 extends BaseAdapter {
	
	/**
	 * The panel whose matchedBeans, suggestions, appStoreQueries, keys, iconCache and itemViews
	 * are read and written on every call; nothing is copied here.
	 */
	final SearchPanel owner;
	
	private Context context;
	
	public IconListAdapter2(SearchPanel owner,Context context){
		this.owner=owner;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		// The count is zero whenever matchedBeans is null, even if suggestions exist; otherwise it
		// is the sum of the three sizes, e.g. 2 suggestions, 1 query and 5 beans give 8 rows.
		return owner.matchedBeans==null ? 0 : owner.matchedBeans.size()+owner.suggestions.size()+owner.appStoreQueries.size();
	}

	// Suggestions first, then app store queries, then the matched icon entries.
	@Override
	public Object getItem(int position) {
		// With 2 suggestions and 1 query, position 2 maps to query index 0 and position 4 maps to
		// bean index 4-2-1 = 1.
		return position<owner.suggestions.size() ?
		 owner.suggestions.get(position) : position<owner.suggestions.size()+owner.appStoreQueries.size() ? 
				 owner.appStoreQueries.get(position-owner.suggestions.size()) :
						owner.matchedBeans.get(position-owner.suggestions.size()-owner.appStoreQueries.size());
	}
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever any of the three lists changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconViewHolder holder ;
		if(convertView!=null){
			// A reused view carries the holder that was stored in its tag when it was first
			// inflated below.
			holder = (IconViewHolder) convertView.getTag();
		}else{
			convertView = View.inflate(context,R.layout.icon_entry, null);
			holder = new IconViewHolder(owner);
			holder.icon = ((ImageView)convertView.findViewById(R.id.icon));
			holder.icon.setVisibility(View.VISIBLE);
			holder.label = ((TextView)convertView.findViewById(R.id.label));
			holder.label.setVisibility(View.VISIBLE);
			holder.label.setTextColor(0xffffffff);
			convertView.setTag(holder);
		}
		// A reused row may last have shown another kind of item, so every branch sets text,
		// colour, icon visibility and padding again.
		convertView.setBackgroundColor(0);
		if(position<owner.suggestions.size()){
			// When every key is shown, the suggestion is dimmed and has no icon
			holder.label.setText((owner.suggestions.size()==owner.keys.size() ? "" : owner.activity.getString(R.string.search_tip)) + owner.suggestions.get(position));
			holder.label.setTextColor(owner.suggestions.size()==owner.keys.size() ? 0x66ffffff : 0xffffffff);
			holder.icon.setImageDrawable(owner.activity.getResources().getDrawable(R.drawable.ic_find));
			holder.icon.setVisibility(owner.suggestions.size()==owner.keys.size() ? View.GONE : View.VISIBLE);
			holder.icon.setPadding(8, 8, 8, 8);
		}else if(position<owner.suggestions.size()+owner.appStoreQueries.size()){
			// The label is the query_in_appstore text plus the current input field text, so the
			// label does not depend on the row's entry in appStoreQueries.
			holder.label.setText(owner.activity.getResources().getText(R.string.query_in_appstore)+owner.inputField.getText().toString());
			holder.label.setTextColor(0xffffffff);
			holder.icon.setImageDrawable(owner.activity.getResources().getDrawable(R.drawable.ic_appstore_s));
			holder.icon.setPadding(8, 8, 8, 8);
			holder.icon.setVisibility(View.VISIBLE);
		}else{
			// Unregister the recycled holder from its previous component
			if(holder.component != null){
				// Remove the mapping only if it still points to this holder; another row may since
				// have registered the same component, and removing it would lose that row.
				if(owner.itemViews.get(holder.component) == holder) owner.itemViews.remove(holder.component);
				holder.component =null;
			}
			IconEntryInfoBean bean = (IconEntryInfoBean) getItem(position);
			ComponentName component = bean.getComponentName();
			holder.label.setText(bean.getLabel());
			holder.label.setTextColor(0xffffffff);
			holder.component= component;
			holder.icon.setImageDrawable(owner.iconCache.get(component));
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setPadding(0, 0, 0, 0);
			// A later row showing the same component overwrites this entry, so the map holds one
			// holder per component.
			owner.itemViews.put(component, holder);
		}
		convertView.setVisibility(View.VISIBLE);
		convertView.setClickable(false);
		return convertView;
	}

}
