/*
 * Shows the SmartMenu shortcut entries held in the shared vector SmartMenu.shortcutPac as a
 * dynamic grid: each cell has the entry's icon and a remove button, which is shown while
 * SmartMenu.shortcut1Delete is set. A remove tap on a cell at position 0 to 3 plays the reverse
 * slide on that cell. When the slide ends, the entry is taken out of the vector and a new adapter
 * over the same vector is installed on SmartMenu.shortcuts. The whole remaining list is then
 * written back to SmartMenu.shortcutShared and to one PNG icon file per index. All shared state
 * lives in SmartMenu statics, so this adapter and SmartMenu must agree on the vector, the grid and
 * the preferences object.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.waterdrop.inc.waterdroplauncher.R;

import java.io.FileOutputStream;
import java.util.Vector;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

class SmartMenuShortcutsAdapter extends BaseDynamicGridAdapter{

    /**
     * The column count goes to the base adapter; the remove handlers below always rebuild with 4
     * columns. mContext is kept for inflating, loading animations and opening the icon files.
     */
    public SmartMenuShortcutsAdapter(Context context, Vector<SmartMenu.shortcutPAC> items,
            int columnCount) {
        super(context, items, columnCount);
        mContext = context;
    }
    /**
     * Caches a cell's views on a recycled row. replace is looked up again on every bind, not only
     * when the row is inflated.
     */
    static class ViewHolder{
        ImageView icon;
        ImageView replace;
    }
    Context mContext;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;

        // A null convertView means no row can be reused, so a new one is inflated and its holder
        // is stored as the row's tag; otherwise the holder stored earlier is read back.
        if(convertView==null){
                convertView = li.inflate(R.layout.shortcut_item, null);
                holder = new ViewHolder();

                holder.icon=(ImageView)convertView.findViewById(R.id.icon_imagesc);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            // The position tag is stored on every bind, as a recycled view shows another
            // position; the click handlers below compare against this tag as well as the
            // current position.
            holder.icon.setTag(Integer.valueOf(position));
                // getItem returns Object, so the entry is cast back to SmartMenu.shortcutPAC to
                // reach its icon drawable.
                holder.icon.setImageDrawable((((SmartMenu.shortcutPAC)this.getItem(position)).icon));

            holder.replace = (ImageView) convertView.findViewById(R.id.replaceShortcut);
            // The button starts hidden on every bind, because a recycled row may still show it
            // from its last position; the flag check below shows it again in delete mode.
            holder.replace.setVisibility(View.GONE);

            // The animations are loaded anew on every bind, so each cell has its own rLeft, and
            // the end listener a cell sets on it does not reach other cells.
            final Animation Left = AnimationUtils.loadAnimation(mContext, R.anim.start_left);
            final Animation rLeft = AnimationUtils.loadAnimation(mContext, R.anim.reverse_left);

            // The two branches cover both values of the flag, so one of the two animations starts
            // on each bind; in delete mode a rebind replays the slide-in.
            if(SmartMenu.shortcut1Delete){
                holder.replace.setVisibility(View.VISIBLE);
                holder.replace.startAnimation(Left);
            } else if(!SmartMenu.shortcut1Delete){
                holder.replace.setVisibility(View.GONE);
                holder.replace.startAnimation(rLeft);
            }

            // Each bind installs a new listener that captures this position, and the icon tag was
            // set in the same bind, so for the attached listener the tag and position agree.
            // Positions 4 and above match no block below, so a tap there does nothing.
            holder.replace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // Only this block also requires delete mode. The tag holds an Integer, so its
                    // string form parses back to the position.
                    if(SmartMenu.shortcut1Delete && Integer.parseInt(holder.icon.getTag().toString()) == 0) {

                        Log.d("adapter",  String.valueOf(SmartMenu.shortcuts.getAdapter().getCount()));

                        Log.d("pac",  String.valueOf(SmartMenu.shortcutPac.size()));

                        if(position==0) {
                        Log.d("pos",  "runned");
                        // The button is hidden at once, while the button and the icon both run
                        // rLeft; the list changes only when that animation ends.
                        holder.replace.startAnimation(rLeft);
                        holder.replace.setVisibility(View.GONE);
                        holder.icon.startAnimation(rLeft);
                        rLeft.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // Removing index 0 shifts the rest down, e.g. [A, B, C, D] becomes
                                // [B, C, D] at indexes 0 to 2.
                                SmartMenu.shortcutPac.remove(0);
                                // The new adapter wraps the same vector, so the grid rebuilds from
                                // the shortened list, and the cell that was tapped is dropped.
                                SmartMenu.shortcuts.setAdapter(new SmartMenuShortcutsAdapter(mContext, SmartMenu.shortcutPac, 4));

                                // The loop reads its entries back through the new adapter, so
                                // stored index n matches grid cell n; only indexes below the new
                                // count are rewritten.
                                SharedPreferences.Editor shortcutEditor = SmartMenu.shortcutShared.edit();
                                for (int appNum = 0; appNum < SmartMenu.shortcuts.getAdapter().getCount(); appNum++) {
                                    // toUri(0) turns the entry's intent into a string that can be
                                    // stored under "ShortcutSM" plus its index.
                                    shortcutEditor.putString("ShortcutSM" + appNum, ((SmartMenu.shortcutPAC) SmartMenu.shortcuts.getAdapter().getItem(appNum)).action.toUri(0));
                                    Bitmap mBitmap = ImageHelper.drawableToBitmap(((SmartMenu.shortcutPAC) (SmartMenu.shortcuts.getAdapter()).getItem(appNum)).icon);

                                    try {
                                        // MODE_PRIVATE replaces any earlier file with the same
                                        // name. If an exception is thrown, it is caught and
                                        // ignored, so that index's file may keep its old contents
                                        // while the loop goes on.
                                        FileOutputStream fos = mContext.openFileOutput("shortcut_sm" + appNum, Context.MODE_PRIVATE);
                                        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);  //sets the file to have a PNG with maximum quality
                                        fos.close();   //ensures that the file is not left open
                                    } catch (Exception e) {
                                    }

                                    Log.d("adapter", String.valueOf(appNum));
                                }
                                // The count is saved with the entries so they can be matched up
                                // with the new list length, e.g. 3 after one of four entries is
                                // removed.
                                shortcutEditor.putInt("ShortcutsCount", SmartMenu.shortcuts.getAdapter().getCount());
                                // commit writes synchronously on the calling thread before the
                                // logs below run.
                                shortcutEditor.commit();

                                Log.d("adapter", String.valueOf(SmartMenu.shortcuts.getAdapter().getCount()));
                                Log.d("pac", String.valueOf(SmartMenu.shortcutPac.size()));
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }}

                    // Same sequence for index 1, without the delete-mode check; removing it turns
                    // [A, B, C, D] into [A, C, D].
                    if(Integer.parseInt(holder.icon.getTag().toString()) == 1) {

                        Log.d("adapter", String.valueOf(SmartMenu.shortcuts.getAdapter().getCount()));

                        Log.d("pac", String.valueOf(SmartMenu.shortcutPac.size()));

                        if(position==1) {
                            Log.d("pos", "runned");
                            holder.replace.startAnimation(rLeft);
                            holder.replace.setVisibility(View.GONE);
                            holder.icon.startAnimation(rLeft);
                            rLeft.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                    SmartMenu.shortcutPac.remove(1);
                                    SmartMenu.shortcuts.setAdapter(new SmartMenuShortcutsAdapter(mContext, SmartMenu.shortcutPac, 4));

                                    SharedPreferences.Editor shortcutEditor = SmartMenu.shortcutShared.edit();
                                    for (int appNum = 0; appNum < SmartMenu.shortcuts.getAdapter().getCount(); appNum++) {
                                        shortcutEditor.putString("ShortcutSM" + appNum, ((SmartMenu.shortcutPAC) SmartMenu.shortcuts.getAdapter().getItem(appNum)).action.toUri(0));
                                        Bitmap mBitmap = ImageHelper.drawableToBitmap(((SmartMenu.shortcutPAC) (SmartMenu.shortcuts.getAdapter()).getItem(appNum)).icon);

                                        try {
                                            FileOutputStream fos = mContext.openFileOutput("shortcut_sm" + appNum, Context.MODE_PRIVATE);
                                            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);  //sets the file to have a PNG with maximum quality
                                            fos.close();   //ensures that the file is not left open
                                        } catch (Exception e) {
                                        }

                                        Log.d("adapter", String.valueOf(appNum));

                                    }
                                    shortcutEditor.putInt("ShortcutsCount", SmartMenu.shortcuts.getAdapter().getCount());
                                    shortcutEditor.commit();



                                    Log.d("adapter", String.valueOf(SmartMenu.shortcuts.getAdapter().getCount()));
                                    Log.d("pac", String.valueOf(SmartMenu.shortcutPac.size()));
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                        }}

                    // Same sequence for index 2: [A, B, C, D] becomes [A, B, D], and the entries
                    // at indexes 0 and 1 are rewritten unchanged.
                    if(Integer.parseInt(holder.icon.getTag().toString()) == 2) {

                        Log.d("adapter", String.valueOf(SmartMenu.shortcuts.getAdapter().getCount()));

                        Log.d("pac", String.valueOf(SmartMenu.shortcutPac.size()));

                        if(position==2) {
                            Log.d("pos", "runned");
                            holder.replace.startAnimation(rLeft);
                            holder.replace.setVisibility(View.GONE);
                            holder.icon.startAnimation(rLeft);
                            rLeft.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                    SmartMenu.shortcutPac.remove(2);
                                    SmartMenu.shortcuts.setAdapter(new SmartMenuShortcutsAdapter(mContext, SmartMenu.shortcutPac, 4));

                                    SharedPreferences.Editor shortcutEditor = SmartMenu.shortcutShared.edit();
                                    for (int appNum = 0; appNum < SmartMenu.shortcuts.getAdapter().getCount(); appNum++) {
                                        shortcutEditor.putString("ShortcutSM" + appNum, ((SmartMenu.shortcutPAC) SmartMenu.shortcuts.getAdapter().getItem(appNum)).action.toUri(0));
                                        Bitmap mBitmap = ImageHelper.drawableToBitmap(((SmartMenu.shortcutPAC) (SmartMenu.shortcuts.getAdapter()).getItem(appNum)).icon);

                                        try {
                                            FileOutputStream fos = mContext.openFileOutput("shortcut_sm" + appNum, Context.MODE_PRIVATE);
                                            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);  //sets the file to have a PNG with maximum quality
                                            fos.close();   //ensures that the file is not left open
                                        } catch (Exception e) {
                                        }

                                        Log.d("adapter", String.valueOf(appNum));

                                    }
                                    shortcutEditor.putInt("ShortcutsCount", SmartMenu.shortcuts.getAdapter().getCount());
                                    shortcutEditor.commit();


                                    Log.d("adapter", String.valueOf(SmartMenu.shortcuts.getAdapter().getCount()));
                                    Log.d("pac", String.valueOf(SmartMenu.shortcutPac.size()));
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                        }}

                    // Same sequence for index 3, the last cell of a four-column row; [A, B, C, D]
                    // becomes [A, B, C].
                    if(Integer.parseInt(holder.icon.getTag().toString()) == 3) {

                        Log.d("adapter", String.valueOf(SmartMenu.shortcuts.getAdapter().getCount()));

                        Log.d("pac", String.valueOf(SmartMenu.shortcutPac.size()));

                        if(position==3) {
                            Log.d("pos", "runned");
                            holder.replace.startAnimation(rLeft);
                            holder.replace.setVisibility(View.GONE);
                            holder.icon.startAnimation(rLeft);
                            rLeft.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                    SmartMenu.shortcutPac.remove(3);
                                    SmartMenu.shortcuts.setAdapter(new SmartMenuShortcutsAdapter(mContext, SmartMenu.shortcutPac, 4));

                                    SharedPreferences.Editor shortcutEditor = SmartMenu.shortcutShared.edit();
                                    for (int appNum = 0; appNum < SmartMenu.shortcuts.getAdapter().getCount(); appNum++) {
                                        shortcutEditor.putString("ShortcutSM" + appNum, ((SmartMenu.shortcutPAC) SmartMenu.shortcuts.getAdapter().getItem(appNum)).action.toUri(0));
                                        Bitmap mBitmap = ImageHelper.drawableToBitmap(((SmartMenu.shortcutPAC) (SmartMenu.shortcuts.getAdapter()).getItem(appNum)).icon);

                                        try {
                                            FileOutputStream fos = mContext.openFileOutput("shortcut_sm" + appNum, Context.MODE_PRIVATE);
                                            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);  //sets the file to have a PNG with maximum quality
                                            fos.close();   //ensures that the file is not left open
                                        } catch (Exception e) {
                                        }

                                        Log.d("adapter", String.valueOf(appNum));

                                    }
                                    shortcutEditor.putInt("ShortcutsCount", SmartMenu.shortcuts.getAdapter().getCount());
                                    shortcutEditor.commit();


                                    Log.d("adapter", String.valueOf(SmartMenu.shortcuts.getAdapter().getCount()));
                                    Log.d("pac", String.valueOf(SmartMenu.shortcutPac.size()));
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                        }}

                }
            });

            return convertView;
    }

    /**
     * The count comes from the item list kept by the base adapter, not from the shared vector
     * directly.
     */
    @Override
    public int getCount(){
        return getItems().size();
    }
}
