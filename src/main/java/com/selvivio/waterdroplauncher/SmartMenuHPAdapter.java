/*
 * Adapter for the DynamicGridView library that shows AppDrawer.PAC entries as app_drawer_item
 * cells with label and icon. The superclass keeps the item list and column count, and getView and
 * getCount read items through it. SMAppsHelper uses it for the smart menu grid with three columns.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.waterdrop.inc.waterdroplauncher.R;

import java.util.Vector;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

class SmartMenuHPAdapter extends BaseDynamicGridAdapter {

	Context mContext;

	public SmartMenuHPAdapter(Context c, Vector<AppDrawer.PAC> items,
			int columnCount) {
		// Items must all be AppDrawer.PAC objects, because getView casts each one.
		super(c, items, columnCount);

		mContext = c;

	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder viewHolder;

		// New cells get a holder caching their two child views; recycled cells reuse the holder
		// from their tag.
		if (convertView == null) {
			convertView = li.inflate(R.layout.app_drawer_item, null);

			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.icon_text);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon_image);
			
			convertView.setTag(viewHolder);
		
		} else {
		
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		
		viewHolder.text.setText(((AppDrawer.PAC) getItem(pos)).label);
		viewHolder.icon.setImageDrawable(((AppDrawer.PAC) getItem(pos)).icon);
		
		return convertView;
	}
	
	@Override
	public int getCount() {

		// Counts the list held by the superclass, so the count follows changes made through the
		// base adapter.
		return getItems().size();
		
	}
	
	static class ViewHolder { //caches the item's child views
	    TextView text;
	    ImageView icon;
	}
	  
}
