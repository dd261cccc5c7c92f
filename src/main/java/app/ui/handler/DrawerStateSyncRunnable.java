/*
 * Runs syncState on the drawer's toggle, matching its toolbar indicator to the drawer's current
 * open or closed state.
 */
package app.ui.handler;

import com.ralterio.korean.ui.FragmentDrawer;

public class DrawerStateSyncRunnable implements Runnable {
    public final FragmentDrawer drawer;

    public DrawerStateSyncRunnable(FragmentDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void run() {
        drawer.drawerToggle.syncState();
    }
}
