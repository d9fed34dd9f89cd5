package turbo.core.contract.view;

/**
 * The MVP launch screen as its presenter sees it.
 */
public interface SplashView {

    /** json: the menu list as JSON. */
    void onGetMenuComplete(String json);

    /** responseType: a HttpConstant.ResponseType number. */
    void onGetMenuFailure(int responseType);
}
