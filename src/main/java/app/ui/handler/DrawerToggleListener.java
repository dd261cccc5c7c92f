package app.ui.handler;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralterio.korean.ui.FragmentDrawer;

/**
 * Open and close both call invalidateOptionsMenu, so the options menu is rebuilt each time the
 * drawer settles.
 */
public class DrawerToggleListener extends g.c_2 {
    public final FragmentDrawer drawer;

    public DrawerToggleListener(FragmentDrawer drawer, Activity activity, DrawerLayout drawerLayout, 
                               Toolbar toolbar, int openResId, int closeResId) {
        super(activity, drawerLayout, toolbar, openResId, closeResId);
        this.drawer = drawer;
    }

    @Override
    public void b(View drawerView, float slideOffset) {
        // While d is false the slide offset is ignored and 0 is always passed to e.
        if (this.d) {
            // For example, -0.2 becomes 0 and 1.3 becomes 1.
            float newPos = Math.max(0.0F, slideOffset);  // Ensure non-negative
            float clamped = Math.min(1.0F, newPos);    // Cap at 1.0
            this.e(clamped);
        } else {
            this.e(0.0F);  // Reset to initial position
        }
    }

    @Override
    public void c(View drawerView) {
        this.e(1.0F);  // Full open state
        // The description is only changed when field e is true; g_3 goes with open, f with close.
        if (this.e) {
            int closeRes = this.g_3;  // Close content description
            a.d(closeRes);  // Set content description
        }
        drawer.g().invalidateOptionsMenu();  // Refresh options menu
    }

    @Override
    public void d(View drawerView) {
        this.e(0.0F);  // Reset to closed
        if (this.e) {
            int openRes = this.f;  // Open content description
            a.d(openRes);  // Set content description
        }
        drawer.g().invalidateOptionsMenu();  // Refresh options menu
    }
}
