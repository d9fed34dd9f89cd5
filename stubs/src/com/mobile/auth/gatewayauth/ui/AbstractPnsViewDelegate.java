// Stand-in for the carrier one-key login SDK (com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate): the app's
// hook into the custom layout of the login page, called with the inflated layout.
package com.mobile.auth.gatewayauth.ui;

import android.content.Context;
import android.view.View;

public abstract class AbstractPnsViewDelegate {

    private View rootView;

    public abstract void onViewCreated(View view);

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return rootView != null ? rootView.getContext() : null;
    }

    public View findViewById(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }
}
