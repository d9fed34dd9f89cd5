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
import turbo.core.data.local.ProjectStore;
import turbo.core.data.remote.ApiService;

import org.greenrobot.eventbus.ThreadMode;

import q.b.a.l_2;

/**
 * Entry screen. It signs in and refreshes the token, then moves through login, project selection
 * and the menu request based on results and events.
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        // Nothing here navigates. The next screen is chosen by the event handlers and
        // onActivityResult below.
        ILoginService loginService = i.a.a.a.c.a.b().d(ILoginService.class);
        loginService.signIn();
        i.a.a.a.c.a.b().d(ILoginService.class).refreshToken();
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
        return true;
    }

    /**
     * Unlike the project screen, this does not finish. The splash stays until onFinishEvent or a
     * cancelled result.
     */
    @Override
    public void onGetMenuComplete(String json) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(json)) {
            bundle.putString("key_tab_json", json);
        }
        i.a.a.a.b.a postcard = i.a.a.a.c.a.b().a("/main/main_activity");
        postcard.l = bundle;
        postcard.b();
    }


    @Override
    public void onGetMenuFailure(int responseType) {
        // The exception screen's retry posts a RefreshEvent, which brings control back to
        // onRefreshEvent here.
        Bundle bundle = new Bundle();
        bundle.putInt("key_response_type", responseType);
        i.a.a.a.b.a route = i.a.a.a.c.a.b().a("/base/exception_activity");
        route.l = bundle;
        route.b();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from the login route and code 2 from the project route started below. A
        // cancel on either closes the splash. Other result codes are ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    i.a.a.a.b.a postcard = i.a.a.a.c.a.b().a("/project/project_select_activity");
                    postcard.d((Activity) context, 2);
                } else if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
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
        // With no current project, no request is made.
        SplashPresenter splashPresenter = this.presenter;
        String token = "Bearer " + i.a.a.a.c.a.b().d(ILoginService.class).getToken();
        ProjectInfo info = i.a.a.a.c.a.b().d(IProjectService.class).getProject();
        if (info != null) {
            Integer id = info.getId();
            ApiService.INSTANCE.getMenu(token, id, new SplashMenuCallback(splashPresenter));
        }
    }


    @l_2(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent fe) {
        loadMenu();
    }


    @l_2(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        finish();
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onRefreshTokenEvent(RefreshTokenEvent event) {
        int flag = event.getFlag();
        // Flag 2 goes to login without checking isLogin.
        if (2 == flag) {
            i.a.a.a.b.a route = i.a.a.a.c.a.b().a("/login/login_activity_by_auth_code");
            route.d((Activity) context, 1);
            return;
        }

        boolean login = i.a.a.a.c.a.b().d(ILoginService.class).isLogin(false);
        if (!login) {
            i.a.a.a.b.a route = i.a.a.a.c.a.b().a("/login/login_activity_by_auth_code");
            route.d((Activity) context, 1);
        } else {
            boolean projectSelected;
            try {
                // An exception from the store counts as no project and leads to project selection.
                projectSelected = ProjectStore.getInstance().getProject() != null;
            } catch (Exception e) {
                projectSelected = false;
            }
            if (projectSelected) {
                loadMenu();
            } else {
                i.a.a.a.b.a postcard = i.a.a.a.c.a.b().a("/project/project_select_activity");
                postcard.d((Activity) context, 2);
            }
        }
    }
}
