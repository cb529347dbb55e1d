/*
 * Collapses the home screen's open panels when the vertical Smart Menu pager lands on page 0 or 1.
 * It ignores scroll progress and acts only in onPageSelected, reading the page from the shared
 * static SmartMenuPager.smartMenuPager rather than the position argument. All its work goes
 * through static state on HomeViewPager and WaterdropStart: the dock chooser, the notes bar, the
 * quick-action row and the search bar are each checked by their flag and hidden.
 */
package com.selvivio.waterdroplauncher;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

class SmartMenuPageChangeListener implements ViewPager.OnPageChangeListener{

    VerticalViewPager Pager;
    Context mContext;

    public SmartMenuPageChangeListener(VerticalViewPager vert, Context ctxt) {
        Pager = vert;
        mContext = ctxt;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0 and 1 fall through to one shared block; any other page index leaves every panel
        // as it is.
        switch(SmartMenuPager.smartMenuPager.getCurrentItem()) {

            case(0):
            case(1): {

                //Close dock items if shown.
                if(HomeViewPager.homeButton1Changing) {
                    HomeViewPager.homeButton1Changing = false;
                    HomeViewPager.homeButton1Canceled = false;
                    // Setting a new adapter over the saved dock entries redraws the dock's normal
                    // items in place of the chooser.
                    HomeViewPager.dockItems.setAdapter(new DockItemsAdapter(mContext, HomeViewPager.dockPac, 4));
                }

                //Close notesbar if shown.
                if(WaterdropStart.notebar) {
                    // visible is set true and then false around the notes teardown, so it ends
                    // false and the quick-action block below is skipped whenever the notes bar was
                    // open.
                    WaterdropStart.visible = true;
                    WaterdropStart.notesBar.setVisibility(View.GONE);
                    WaterdropStart.notesView.setVisibility(View.GONE);
                    WaterdropStart.notesEdit.clearFocus();
                    // Two hide calls cover the keyboard whether notesEdit or searchText held it.
                    WaterdropStart.imm.hideSoftInputFromWindow(WaterdropStart.notesEdit.getWindowToken(), 0);
                    WaterdropStart.visible = false;
                    HomeViewPager.showButtons();
                    WaterdropStart.imm.hideSoftInputFromWindow(WaterdropStart.searchText.getWindowToken(), 0);
                    WaterdropStart.notebar = false;
                }

                //Closes search menu if open
                if(WaterdropStart.visible) {
                    WaterdropStart.visible = false;
                    WaterdropStart.search.setVisibility(View.GONE);
                    WaterdropStart.notes.setVisibility(View.GONE);
                    WaterdropStart.torch.setVisibility(View.GONE);
                    WaterdropStart.camera.setVisibility(View.GONE);
                }

                //Closes searchbar if open
                if(WaterdropStart.searchbar) {
                    WaterdropStart.searchbar = false;
                    // With the engine choosers open, only those views and the bar are hidden;
                    // otherwise the text field loses focus, the keyboard is dismissed and the home
                    // buttons come back.
                    if(WaterdropStart.searchChoosersAreUsing) {

                        WaterdropStart.searchChoosersAreUsing = false;
                        WaterdropStart.gsearch.setVisibility(View.GONE);
                        WaterdropStart.wikisearch.setVisibility(View.GONE);
                        WaterdropStart.ytsearch.setVisibility(View.GONE);
                        WaterdropStart.searchBar.setVisibility(View.GONE);

                    }
                    else {
                        WaterdropStart.searchText.clearFocus();
                        WaterdropStart.imm.hideSoftInputFromWindow(WaterdropStart.searchText.getWindowToken(), 0);
                        WaterdropStart.visible = false;
                        WaterdropStart.searchBar.setVisibility(View.GONE);
                        HomeViewPager.showButtons();
                    }
                }
            }
        }
    }

}
