/*
 * Startup screen that signs in, refreshes the token and then, driven by event bus messages, routes
 * to login, project selection or the menu request. A RefreshTokenEvent starts login (request 1),
 * project selection (request 2) or loadMenu, depending on login and stored project.
 * onActivityResult chains the steps: login success opens project selection, selection success
 * loads the menu, and cancelling either finishes this screen. The menu result opens the main
 * activity or the exception screen, whose retry posts a RefreshEvent that runs loadMenu again.
 */
package com.calsalia.app.turbo.business.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calsalia.app.turbo.R;
import com.calsalia.app.turbo.base.ui.BaseActivity;
import com.calsalia.app.turbo.common.ILoginService;
import com.calsalia.app.turbo.common.IProjectService;
import com.calsalia.app.turbo.event.FinishEvent;
import com.calsalia.app.turbo.event.RefreshEvent;
import com.calsalia.app.turbo.event.RefreshTokenEvent;
import com.calsalia.app.turbo.repository.bean.ProjectInfo;

import turbo.core.contract.presenter.SplashMenuCallback;
import turbo.core.contract.presenter.SplashPresenter;
import turbo.core.contract.view.SplashView;
import lib.mobile.app.core.data.store.ProjectStore;
import turbo.core.data.remote.ApiService;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        // Sign-in is started before the token refresh; the outcome is handled in
        // onRefreshTokenEvent.
        ARouter.getInstance().navigation(ILoginService.class).signIn();
        ARouter.getInstance().navigation(ILoginService.class).refreshToken();
    }

    @Override
    public void initParams(Bundle extras) {
        super.initParams(extras);
        setPresenter(new SplashPresenter(this, this));
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initViews() {

    }


    @Override
    public boolean useEventBus() {
        // Returning true enables event bus handling, which the @Subscribe methods below depend on.
        return true;
    }

    @Override
    public void onGetMenuComplete(String json) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(json)) {
            bundle.putString("key_tab_json", json);
        }
        Postcard postcard = ARouter.getInstance().build("/main/main_activity");
        postcard.with(bundle);
        // Unlike the selection screen this does not finish; the splash closes on a FinishEvent or
        // a cancelled result.
        postcard.navigation();
    }


    @Override
    public void onGetMenuFailure(int responseType) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_response_type", responseType);
        // The response type travels under key_response_type, which BaseExceptionActivity reads
        // with a default of 1.
        Postcard route = ARouter.getInstance().build("/base/exception_activity");
        route.with(bundle);
        route.navigation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1 is the login screen opened from onRefreshTokenEvent; success moves on to
            // project selection.
            case 1:
                if (resultCode == RESULT_OK) {
                    ARouter.getInstance().build("/project/project_select_activity").navigation((Activity) context, 2);
                } else if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
            // Request 2 is project selection; success loads the menu, cancel closes the splash.
            case 2:
                if (resultCode == RESULT_OK) {
                    loadMenu();
                } else if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    public final void loadMenu() {
        String token = "Bearer " + ARouter.getInstance().navigation(ILoginService.class).getAccessToken();
        ProjectInfo info = ARouter.getInstance().navigation(IProjectService.class).getProject();
        // Without a stored project no request is sent and nothing further happens.
        if (info != null) {
            ApiService.INSTANCE.getMenu(token, info.getId(), new SplashMenuCallback(presenter));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        loadMenu();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTokenEvent(RefreshTokenEvent event) {
        // FLAG_NO_LOGIN goes to login without checking isLoggedIn.
        if (RefreshTokenEvent.FLAG_NO_LOGIN == event.getFlag()) {
            ARouter.getInstance().build("/login/login_activity_by_auth_code").navigation((Activity) context, 1);
            return;
        }

        // Logged in: a stored project leads straight to the menu, otherwise project selection
        // opens.
        if (!ARouter.getInstance().navigation(ILoginService.class).isLoggedIn(false)) {
            ARouter.getInstance().build("/login/login_activity_by_auth_code").navigation((Activity) context, 1);
        } else {
            boolean projectSelected;
            try {
                projectSelected = ProjectStore.getInstance().getProject() != null;
            } catch (Exception e) {
                projectSelected = false;
            }
            if (projectSelected) {
                loadMenu();
            } else {
                ARouter.getInstance().build("/project/project_select_activity").navigation((Activity) context, 2);
            }
        }
    }
}
