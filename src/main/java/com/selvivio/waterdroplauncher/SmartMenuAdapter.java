/*
 * Binds a vector of AppDrawer.PAC entries to an adapter view, one app_drawer_item per entry
 * showing its label and icon.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.waterdrop.inc.waterdroplauncher.R;

import java.util.Vector;

class SmartMenuAdapter extends BaseAdapter {

	Vector<AppDrawer.PAC> pacsForAdapter;
  LayoutInflater inflater;

  //each index of pacs3 has the PackageName, ActivityName, Label, and Icon of each app
	public SmartMenuAdapter(Context context, Vector<AppDrawer.PAC> pacs3) {
    // Keeps the vector passed in rather than a copy, so later changes to it show once
    // notifyDataSetChanged is called.
    pacsForAdapter = pacs3;
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
      
      // getItem returns null and getItemId returns 0 for every position, so callers must read
      // entries from the vector by position.
      return null;
  }

  @Override
  public long getItemId(int position) {
      
      return 0;
  }
  
  @Override
  public View getView(int pos, View convertView, ViewGroup parent) {

      // Inflate layout for each row
	  LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.app_drawer_item, null);
	  // A layout is inflated on every call, but it becomes the row only when there is no view to
	  // recycle. A recycled view keeps the holder it was tagged with.
	  if (convertView == null) {
		  convertView = layout;
		  ViewHolder holder = new ViewHolder();
		  holder.text = (TextView) layout.findViewById(R.id.icon_text);
		  holder.icon = (ImageView) layout.findViewById(R.id.icon_image);
		  convertView.setTag(holder);
	  }
	  ViewHolder viewHolder =  (ViewHolder)convertView.getTag();
		
      // Label and icon are set on every call, because a recycled row still shows its previous
      // entry.
      viewHolder.text.setText(pacsForAdapter.get(pos).label);
      viewHolder.icon.setImageDrawable(pacsForAdapter.get(pos).icon);
      
      return convertView;
          
      }
  }
