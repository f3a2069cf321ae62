/*
 * Links the action bar's home button to the main screen's drawer: it shows the drawer indicator in
 * place of the up arrow, and hears the drawer's slide. The activity opens and closes the drawer
 * itself on the home button.
 */
package com.fentarex.privacysecurity.drawer;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.cmview.DrawerLayout;

public class DrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
    }

    /** Shows the drawer indicator on the home button. */
    public void syncState() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.h3_drawer_indicator);
        }
    }

    public void onConfigurationChanged() {
        syncState();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }
}
