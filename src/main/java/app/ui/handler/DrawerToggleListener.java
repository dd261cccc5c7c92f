/*
 * Drawer toggle bound to the given toolbar and drawer layout that keeps the host activity's
 * options menu in step with the drawer. On each open and close, the base toggle first updates its
 * indicator, then the options menu is invalidated so it is prepared again for the new state.
 * Sliding adds nothing to the base behavior.
 */
package app.ui.handler;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralterio.korean.ui.FragmentDrawer;

public class DrawerToggleListener extends ActionBarDrawerToggle {
    public final FragmentDrawer drawer;

    public DrawerToggleListener(FragmentDrawer drawer, Activity activity, DrawerLayout drawerLayout, 
                               Toolbar toolbar, int openResId, int closeResId) {
        super(activity, drawerLayout, toolbar, openResId, closeResId);
        this.drawer = drawer;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        drawer.getActivity().invalidateOptionsMenu();  // Refresh options menu
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        drawer.getActivity().invalidateOptionsMenu();  // Refresh options menu
    }
}
