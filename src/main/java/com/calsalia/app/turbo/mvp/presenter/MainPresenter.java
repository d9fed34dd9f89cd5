package com.calsalia.app.turbo.mvp.presenter;

import android.content.Context;

import com.calsalia.app.turbo.mvp.view.IMainView;

/**
 * Presenter of the MVP main screen; holds the screen's context and view.
 */
public class MainPresenter {

    public final Context context;
    public final IMainView view;

    public MainPresenter(Context context, IMainView view) {
        this.context = context;
        this.view = view;
    }
}
