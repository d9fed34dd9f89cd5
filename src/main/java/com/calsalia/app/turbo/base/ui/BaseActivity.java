package com.calsalia.app.turbo.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calsalia.app.turbo.common.RouteTables;
import com.calsalia.app.turbo.support.util.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the MVP screens. onCreate sets the layout and then calls, in this order: initParams (with the
 * intent's extras), initViews, initListeners, EventBus registration when useEventBus(), initData and
 * doStatics. Registration comes before initData because initData may post events synchronously.
 *
 * @param <P> the screen's presenter
 */
public abstract class BaseActivity<P> extends AppCompatActivity {

    public Context context;

    public P presenter;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();

    /** Light status bar in the window colour; screens that draw their own bar return false. */
    public boolean isImmersive() {
        return true;
    }

    public boolean useEventBus() {
        return false;
    }

    public void initParams(Bundle extras) {
    }

    /** Page statistics; screens add their own events. */
    public void doStatics() {
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public Context getContext() {
        return context;
    }

    /** Ends any loading state the screen shows; screens with a refresh view stop it too. */
    public void dismissLoading() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // the MVP screens route through ARouter; the app sets it up only after the privacy consent (once per process)
        RouteTables.register();
        ARouter.init(getApplication());
        setContentView(getLayoutId());
        if (isImmersive()) {
            StatusBarUtils.setColor(getWindow(), Color.WHITE, 0f);
            StatusBarUtils.setDarkMode(this, true);
        }
        initParams(getIntent() != null ? getIntent().getExtras() : null);
        initViews();
        initListeners();
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        doStatics();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
