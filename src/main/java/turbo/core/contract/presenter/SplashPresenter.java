package turbo.core.contract.presenter;

import android.content.Context;

import com.calsalia.app.turbo.repository.bean.MenuBean;
import com.google.gson.Gson;

import java.util.List;

import turbo.core.contract.view.SplashView;

/**
 * Presenter of the MVP launch screen: turns the menu answer into what the screen routes on.
 */
public class SplashPresenter {

    public final Context context;
    public final SplashView view;

    public SplashPresenter(Context context, SplashView view) {
        this.context = context;
        this.view = view;
    }

    public void onMenuLoaded(List<MenuBean> menus) {
        view.onGetMenuComplete(menus == null ? null : new Gson().toJson(menus));
    }

    public void onMenuFailed(int responseType) {
        view.onGetMenuFailure(responseType);
    }
}
