/*
 * Forwards the launch screen's menu answer to SplashPresenter. The list from a successful body
 * goes to onMenuLoaded, which passes JSON or null to the view, and any failure passes on its
 * response type.
 */
package turbo.core.contract.presenter;

import com.calsalia.app.turbo.repository.bean.MenuResponseBean;

import turbo.core.data.remote.ApiCallback;

/**
 * Menu answer for the launch screen.
 */
public class SplashMenuCallback extends ApiCallback<MenuResponseBean> {

    private final SplashPresenter presenter;

    public SplashMenuCallback(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(MenuResponseBean body) {
        presenter.onMenuLoaded(body.getData());
    }

    @Override
    public void onFailure(int responseType) {
        presenter.onMenuFailed(responseType);
    }
}
