package com.calsalia.app.turbo.page.main;

import com.calsalia.app.turbo.business.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab changes of the MVP main screen: the selected tab's icon and text are marked, and the home content is
 * shown again.
 */
public class MainTabSelectedListener implements TabLayout.OnTabSelectedListener {

    private final MainActivity activity;

    public MainTabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            activity.setTabSelected(tab, true);
        }
        activity.showHomeFragment();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            activity.setTabSelected(tab, false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
