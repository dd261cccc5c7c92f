package app.ui.handler;

import android.util.Log;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralterio.korean.ui.FragmentDrawer;

/**
 * Brings the toggle's offset and description in line with the start drawer's current state.
 */
public class DrawerStateSyncRunnable implements Runnable {
    public final FragmentDrawer drawer;

    public DrawerStateSyncRunnable(FragmentDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void run() {
        DrawerLayout drawerLayout = drawer.drawerCallbacks.b;
        // 8388611 is the value of Gravity.START.
        View drawerView = drawerLayout.d(8388611);  // Get drawer view
        boolean drawerVisible = false;
        
        if (drawerView != null && drawerLayout.m(drawerView)) {
            drawerVisible = true;
        }
        
        // 1 only when the drawer view exists and drawerLayout.m returns true for it; otherwise 0.
        float slideOffset = drawerVisible ? 1.0F : 0.0F;
        drawer.drawerCallbacks.e(slideOffset);
        
        if (drawer.drawerCallbacks.e) {
            i.d_2 drawerToggle = drawer.drawerCallbacks.c;  // Get drawable
            DrawerLayout drawerLayout2 = drawer.drawerCallbacks.b;
            View drawerView2 = drawerLayout2.d(8388611);
            
            boolean drawerVisible2 = false;
            if (drawerView2 != null && drawerLayout2.m(drawerView2)) {
                drawerVisible2 = true;
            }
            
            // g_3 is the value DrawerToggleListener uses on open, f the one it uses on close.
            int resId = drawerVisible2 ? drawer.drawerCallbacks.g_3 : drawer.drawerCallbacks.f;
            
            // h is set after the first warning, so it is logged at most once.
            if (!drawer.drawerCallbacks.h && !drawer.drawerCallbacks.a.b()) {
                Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                drawer.drawerCallbacks.h = true;
            }
            
            drawer.drawerCallbacks.a.a(drawerToggle, resId);
        }
    }
}
