/*
 * Hosts the app's main screen: a bottom tab bar built from a menu list passed in the launch
 * intent, above a container that shows a cached home fragment. Launching asks for any missing
 * permissions and then starts an offline-bundle download and an app-update request; a denied
 * permission closes the screen. The menu list and the change-project flag are parsed from each
 * intent, so parseIntent must run before setupTabs reads them. Event-bus handlers answer web-page
 * callbacks through the shared WebBridgeHandler, and a double press of back within a two-second
 * window finishes the activity.
 */
package com.calsalia.app.turbo.business.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.app.updater.UpdateConfig;
import com.calsalia.app.appupdater.AppUpdateRequestType;
import com.calsalia.app.maia.base.biz.service.HttpService;
import com.calsalia.app.maia.base.common.provider.RouteProvider;
import com.calsalia.app.maia.base.config.GlobalConfig;
import com.calsalia.app.maia.base.util.AppUtils;
import com.calsalia.app.maia.base.util.LogUtils;
import com.calsalia.app.maia.base.util.PhoneUtils;
import com.calsalia.app.maia.core.util.CommonUtils;
import com.calsalia.app.maia.sharp.util.SharpUtils;
import com.calsalia.app.maia.webkit.IBridgehandler;
import com.calsalia.app.maia.webkit.ToastUtil;
import com.calsalia.app.maia.webkit.offline.BridgeOffLineProvider;
import com.calsalia.app.maia.webkit.common.BundleHandlerContainer;
import com.calsalia.app.turbo.R;
import com.calsalia.app.turbo.base.ui.BaseActivity;
import app.common.WebBridgeHandler;
import com.calsalia.app.turbo.common.ILoginService;
import com.calsalia.app.turbo.event.CheckEvent;
import com.calsalia.app.turbo.event.FinishEvent;
import com.calsalia.app.turbo.event.LoginEvent;
import com.calsalia.app.turbo.mvp.presenter.MainPresenter;
import com.calsalia.app.turbo.mvp.view.IMainView;
import com.calsalia.app.turbo.page.main.BackPressResetTask;
import com.calsalia.app.turbo.page.main.MainDownloadListener;
import com.calsalia.app.turbo.page.main.MainTabSelectedListener;
import com.calsalia.app.turbo.page.main.MainUpdateCheckCallback;
import com.calsalia.app.turbo.page.main.MainUpdateListener;
import com.calsalia.app.turbo.page.main.OfflineDownloadListener;
import com.calsalia.app.turbo.page.main.OfflineTaskCallback;
import com.calsalia.app.turbo.repository.bean.MenuBean;
import com.calsalia.app.turbo.repository.bean.MenuEnum;
import com.calsalia.app.turbo.support.util.PermissionConfig;
import com.calsalia.app.turbo.support.util.StatusBarUtils;
import com.calsalia.app.update.AppUpdater;
import com.calsalia.app.update.CheckVersionCallback;
import com.calsalia.app.update.UpdateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MainActivity
 */
public class MainActivity extends BaseActivity<MainPresenter> implements IMainView, View.OnClickListener {

    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static, so the flag is shared by every instance of this activity and outlives any single
     * one; onKeyDown reads it to decide whether a back press finishes.
     */
    public static boolean backPressed = false;
    public TabLayout tabLayout;
    public boolean isChangeProject;
    /**
     * Holds the tabs to show, in order; parseIntent replaces it only when the intent carries
     * non-empty tab JSON, otherwise the earlier list stays.
     */
    public List<MenuBean> menuList = new ArrayList<>();
    /**
     * Created once by showHomeFragment and reused afterwards, so later calls put the same instance
     * back into the container.
     */
    public Fragment homeFragment;

    public Fragment contentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mvp_main;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initParams(Bundle extras) {
        super.initParams(extras);
        // The presenter is set before the intent is parsed and before any permission or update
        // work starts.
        setPresenter(new MainPresenter(this, this));
        parseIntent(getIntent());
        // Collects only the permissions from PermissionConfig that are not yet granted; if all are
        // granted, no dialog is shown and the update check starts at once.
        List<String> permissionList = new ArrayList<>();
        for (String permission : PermissionConfig.PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        if (permissionList.size() > 0) {
            // Request code 101 must match the check in onRequestPermissionsResult, or the result
            // is ignored and no update check runs.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]),
                101);
        } else {
            startUpdateCheck();
        }
        StatusBarUtils.setDarkMode(this, true);
        StatusBarUtils.setColor(getWindow(), Color.TRANSPARENT, StatusBarUtils.DEFAULT_ALPHA);
        StatusBarUtils.setTranslucent(getWindow(), 0.0f);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are passed to super only, with no update check and no
        // finish.
        if (requestCode == 101) {
            boolean allGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                    allGranted = false;
                }
            }

            // A single denied permission finishes the activity. If the request is cancelled,
            // grantResults is empty, allGranted stays true and the update check still runs.
            if (allGranted) {
                checkAppUpdate();
            } else {
                finish();
            }
        }
    }

    @Override
    public void initData() {
        showHomeFragment();
        // Registers the bridge handler under the key "turbo" only when none is registered yet, so
        // a handler already registered under that key is kept.
        IBridgehandler turboHandler = BundleHandlerContainer.getInstance().getRegisterHandler().get("turbo");
        if (turboHandler == null) {  // 注册webBridge
            BundleHandlerContainer.getInstance().registerHandler("turbo", WebBridgeHandler.instance);
        }
    }

    @Override
    public void initListeners() {
        // tabLayout must already be set by initViews, or this call throws a NullPointerException.
        tabLayout.addOnTabSelectedListener(new MainTabSelectedListener(this));
    }

    @Override
    public void initViews() {
        tabLayout = findViewById(R.id.tabs);
        setupTabs();
    }

    /**
     * 回调 JS 当前选中的 tab 是否为日程
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckEvent(CheckEvent event) {
        String jsCallback = event.getCallbackMethod();
        if (TextUtils.isEmpty(jsCallback)) {
            return;
        }

        // While the tab bar is hidden, the callback still runs and reports false.
        boolean isCurrentSchedule = false;
        try {
            if (tabLayout.getVisibility() == View.VISIBLE) {
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                TabLayout.Tab selectedTab = tabLayout.getTabAt(selectedTabPosition);
                if (selectedTab == null) {
                    return;
                }
                // The tag holds the menu id that setupTabs stored on the tab; a tab without a tag
                // or selection returns with no JS callback at all.
                Integer tabId = (Integer) selectedTab.getTag();
                if (tabId == null) {
                    return;
                }
                if (MenuEnum.SCHEDULE.getId() == tabId.intValue()) {
                    isCurrentSchedule = true;
                }
            }
            // Any exception here, such as a tag that is not an Integer, is caught and skipped, so
            // the page then gets no callback.
            WebBridgeHandler.instance.callbackJs(jsCallback, String.valueOf(isCurrentSchedule));
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressed) { // 如果两次低于2000毫秒,执行连续两次返回键需要执行的代码
                finish();

            } else { // 两次按下的操作,第一次将会是backPressed = false,所以执行else代码,增加 backPressed = true;然后在2000毫秒后修改回false
                backPressed = true;
                ToastUtil.show(MainActivity.this, getString(R.string.click_back_two_times));
                // Each first press creates a new Timer. The reset task runs on that Timer's own
                // background thread, not on the main thread, and then cancels the Timer.
                Timer exitTimer = new Timer();
                exitTimer.schedule(new BackPressResetTask(exitTimer), 2000);
            }
        }
        // Returns false for every key and never calls super, so this method never reports a key as
        // handled.
        return false;
    }

    /**
     * 登录回调
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        String jsCallback = event.getJsCallback();
        if (!TextUtils.isEmpty(jsCallback)) {
            // The access token is fetched from the login service found through ARouter at the
            // moment the event arrives and is sent to the page as the callback argument.
            String token = ARouter.getInstance().navigation(ILoginService.class).getAccessToken();
            WebBridgeHandler.instance.callbackJs(jsCallback, token);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent can replace menuList and always resets isChangeProject, which defaults to
        // false when the extra is absent.
        parseIntent(intent);
        if (isChangeProject) {
            // The tabs are rebuilt only on a project change; the home fragment is shown and the
            // first tab selected either way, so after a rebuild the selection runs twice, once
            // inside setupTabs.
            setupTabs();
        }
        showHomeFragment();
        selectFirstTab();
    }


    /**
     * 主页显示Fragment
     */
    public final void showHomeFragment() {
        if (homeFragment == null) {
            // navigation returns an Object, so the cast assumes the route resolves to a Fragment.
            homeFragment = (Fragment) ARouter.getInstance()
                    .build("/home/home_fragment")
                    .navigation();
        }
        replaceFragment(homeFragment);
    }

    /**
     * 检查版本更新
     */
    public final void checkAppUpdate() {
        // The offline-package task starts before the app key is checked, so it still runs when the
        // IllegalArgumentException below is thrown.
        BridgeOffLineProvider.get(this, "longfor://local-offline.OFFLINE_APP_ID/dist/index.html")
                .setDownloadProgressListener(new OfflineDownloadListener(this))
                .startTask(new OfflineTaskCallback(this));

        AppUpdater appUpdater = AppUpdater.Holder.INSTANCE;
        appUpdater.title = "\u53cb\u5de5\u6709\u94b1 \u6709\u7248\u672c\u66f4\u65b0\u5566\uff5e";
        UpdateConfig config = appUpdater.config;
        config.setReDownload(true);
        config.setSupportCancelDownload(true);
        appUpdater.checkCallback = new MainUpdateCheckCallback(this);
        appUpdater.downloadListener = new MainDownloadListener(this);
        appUpdater.updateListener = new MainUpdateListener(this);
        // A missing app key stops the update check with an exception after the listeners are set
        // and before any event is logged or any request is sent.
        if (TextUtils.isEmpty(appUpdater.appKey)) {
            throw new IllegalArgumentException("Please config the meta-data tag named MAIA_APP_KEY in your AndroidManifest.xml");
        }
        SharpUtils.writeEvent(GlobalConfig.getApplication(), "\u5e94\u7528\u66f4\u65b0",
                Collections.singletonMap("\u5e94\u7528\u6807\u8bc6", appUpdater.appKey));
        // With no network the update check only logs and ends; it is not retried here.
        if (!PhoneUtils.isNetworkConnected()) {
            LogUtils.e("\u7f51\u7edc\u672a\u8fde\u63a5");
        } else {
            UpdateManager manager = UpdateManager.Holder.INSTANCE;
            // The update manager takes its config from the updater, then copies the download URL
            // and path out of it.
            manager.url = (manager.config = appUpdater.config).getUrl();
            manager.path = manager.config.getPath();
            HttpService service = RouteProvider.getInstance().getService(HttpService.class);
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("platform", "Android");
            params.put("appKey", appUpdater.appKey);
            params.put("versionCode", AppUtils.getVersionCode(GlobalConfig.getApplication()));
            params.put("deviceId", PhoneUtils.getDeviceId(GlobalConfig.getApplication()));
            Map<String, Object> headers = CommonUtils.commonModuleParamsMap("1.0.3.0");
            // The API key header is added only when a key is set; otherwise the request goes out
            // with the common headers alone.
            if (!TextUtils.isEmpty(AppUpdateRequestType.get().getApiKey())) {
                headers.put("X-Gaia-Api-Key", AppUpdateRequestType.get().getApiKey());
            }
            LogUtils.i(AppUpdateRequestType.get().getCheckVersionUpdateUri());
            // The response goes to CheckVersionCallback, which gets the configured updater with
            // the title and listeners set above.
            service.post(AppUpdateRequestType.get().getCheckVersionUpdateUri(), headers, params, new CheckVersionCallback(appUpdater));
        }
    }

    public final void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String json = intent.getStringExtra("key_tab_json");
        if (!TextUtils.isEmpty(json)) {
            // Gson builds the list from a JSON array of MenuBean objects; input of "null" gives a
            // null list, which setupTabs treats like an empty one.
            menuList = new Gson().fromJson(json, new TypeToken<List<MenuBean>>() {
            }.getType());
        }
        isChangeProject = intent.getBooleanExtra("flag_is_change_project", false);
    }


    /**
     * 设置tabs
     */
    public final void setupTabs() {
        // A null or empty list hides the tab bar, and any tabs added earlier stay in the layout,
        // hidden.
        if (menuList != null && menuList.size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            // A project change sets the tabs up again: the old ones go first.
            tabLayout.removeAllTabs();
            for (MenuBean menuBean : menuList) {
                // Each tab's tag is its menu id, which onCheckEvent and the icon choice below read
                // back.
                tabLayout.addTab(tabLayout.newTab().setTag(menuBean.getId()));
            }

            try {
                for (int i = 0; i < menuList.size(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab == null) {
                        break;
                    }
                    tab.setCustomView(R.layout.layout_tab_item);
                    ((TextView) tab.getCustomView().findViewById(R.id.tv_text)).setText(menuList.get(i).getDesc());
                    ImageView ivIcon = tab.getCustomView().findViewById(R.id.iv_icon);
                    // Only the MINE and SCHEDULE ids get an icon selector; any other id keeps
                    // whatever icon the tab layout defines.
                    int tabId = (int) tab.getTag();
                    if (tabId == MenuEnum.MINE.getId()) {
                        ivIcon.setImageResource(R.drawable.selector_tab_icon_mine);
                    } else if (tabId == MenuEnum.SCHEDULE.getId()) {
                        ivIcon.setImageResource(R.drawable.selector_tab_icon_schedule);
                    }
                }
            } catch (Exception e) {
            }
            selectFirstTab();
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 选择第一个tab
     */
    public final void selectFirstTab() {
        try {
            // Marks tab 0 as selected and every other tab as unselected. A tab with no custom view
            // throws in setTabSelected; the catch then ends the loop and the tabs after it keep
            // their old state.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (i == 0) {
                    setTabSelected(tab, true);
                    tabLayout.selectTab(tab, true);
                } else {
                    setTabSelected(tab, false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置Tab选中
     *
     * @param tab selected
     */
    public final void setTabSelected(TabLayout.Tab tab, boolean selected) {
        // Sets the selected state on the text and the icon views so the selector drawables and
        // text styles follow it; the tab must have the custom view from setupTabs.
        tab.getCustomView().findViewById(R.id.tv_text).setSelected(selected);
        tab.getCustomView().findViewById(R.id.iv_icon).setSelected(selected);
    }

    /**
     * 用来替换Fragment
     *
     * @param fragment 传入的fragment
     */
    public final void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment the container held before adding the given one.
        fragmentTransaction.replace(R.id.fl_container, fragment);
        fragmentTransaction.commit();  // 提交事务
    }


    /**
     * 检查是否需要更新
     */
    public void startUpdateCheck() {
        // Runs the same check that a full permission grant starts.
        checkAppUpdate();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new FinishEvent is posted on the default bus every time this activity resumes,
        // including the first time.
        EventBus.getDefault().post(new FinishEvent());
    }
}
