/*
 * Holds a grid view, its list of app entries and a context, all given at construction, as an
 * item-click listener for an app drawer grid.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.Vector;

class WPAppDrawerItemsClickListener implements AdapterView.OnItemClickListener {
    GridView mGridView;
    Vector<AppDrawer.PAC> mPacs;
    Context mContext;

    public WPAppDrawerItemsClickListener(GridView gv, Vector<AppDrawer.PAC> pacs, Context ctxt) {
        mGridView = gv;
        mPacs = pacs;
        mContext = ctxt;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
      
    }

    
}
