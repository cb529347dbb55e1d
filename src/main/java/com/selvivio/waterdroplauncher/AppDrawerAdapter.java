/*
 * Binds a vector of AppDrawer.PAC entries to grid cells that show an icon and a label. getView
 * recycles cells through a ViewHolder kept in the view's tag, so the findViewById lookups run only
 * when a cell is first inflated.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.waterdrop.inc.waterdroplauncher.R;

import java.util.Vector;

/**
 * Shows a list of apps as icon and label. The vector is the caller's own, so changes to it show
 * after notifyDataSetChanged and positions are indexes into it.
 */
class AppDrawerAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Kept by reference, not copied: AppDrawer.set_pacs clears and refills this same vector, and
	 * getCount reads its size on every call.
	 */
	Vector<AppDrawer.PAC> pacsForAdapter;

	public AppDrawerAdapter(Context c, Vector<AppDrawer.PAC> pacs) {
		mContext = c;
		pacsForAdapter = pacs;
	}

	static class ViewHolder {
		TextView text;
		ImageView icon;
	}

	@Override
	public int getCount() {
		return pacsForAdapter.size();
	}

	@Override
	public Object getItem(int position) {
		return pacsForAdapter.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an app's id changes whenever the list is re-sorted.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// With no cell to recycle, a fresh one is inflated and its holder is stored as the tag,
		// which the else branch reads back.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.app_drawer_item, null);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.icon_text);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.text.setText(pacsForAdapter.get(pos).label);
		viewHolder.icon.setImageDrawable(pacsForAdapter.get(pos).icon);
		return convertView;
	}
}
