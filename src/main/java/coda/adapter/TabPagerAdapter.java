/*
 * Pages a list of ProductListFragments as tabs, with tabs and fragments kept as parallel lists.
 * The page count comes from fragments, and the title for a position comes from the Collection2 at
 * the same index in tabs.
 */
package coda.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import coda.model.Collection2;
import coda.screens.ProductListFragment;

import java.util.ArrayList;
import java.util.List;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {

    public String tag;
    public List<Collection2> tabs;
    public List<ProductListFragment> fragments;

    @Override
    public final Fragment getItem( int position ) {
        return fragments.get( position );
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final CharSequence getPageTitle( int position ) {
        return tabs.get( position ).title;
    }

    /**
     * Returns the first index whose id equals tabId, or -1 when none does; a null tabId throws.
     */
    public final int indexOfTab( String tabId ) {
        for( int i = 0; i < tabs.size(); i++ ) {
            if( tabId.equals( tabs.get( i ).id ) ) {
                return i;
            }
        }
        return -1;
    }


    public TabPagerAdapter( FragmentManager manager ) {
        super( manager );
        this.tabs = new ArrayList<>();
        this.fragments = new ArrayList<>();
    }
}
