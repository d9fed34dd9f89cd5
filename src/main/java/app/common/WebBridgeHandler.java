/*
 * Receives bridge calls from H5 pages, picks an action by the message path, and answers through
 * BridgeUtil.requestJsMethod with the page's callback name, a data map and a success or failure
 * status. onStart stores the current activity and web view as soft references, and the actions
 * that open screens, ask for permissions or answer the page read them from there. Most answers go
 * through callbackJs, which puts a non-null result under "data" and turns null into the failure
 * status; faceVerify builds its own success answer. Reading contacts and writing the share image
 * run on background threads, and their results come back to the main thread before the page is
 * answered.
 */
package app.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.stetho.common.LogUtil;
import com.calsalia.app.maia.base.common.provider.PermissionProvider;
import com.calsalia.app.maia.base.common.scancode.SupportType;
import com.calsalia.app.maia.base.config.GlobalConfig;
import com.calsalia.app.maia.base.entity.IMaiaWebView;
import com.calsalia.app.maia.base.entity.PageMessage;
import com.calsalia.app.maia.base.entity.ResultMessage;
import com.calsalia.app.maia.base.util.ExecutorUtils;
import com.calsalia.app.maia.base.util.JsonUtils;
import com.calsalia.app.maia.base.util.StringUtils;
import com.calsalia.library.baselib.util.GsonUtils;
import com.calsalia.app.maia.scancode.service.ScanCodeServiceImpl;
import com.calsalia.app.maia.webkit.IPageBridgehandler;
import com.calsalia.app.maia.webkit.Message;
import com.calsalia.app.maia.webkit.util.BridgeUtil;
import com.calsalia.app.maia.webkit.util.ImageLoaderUtils;
import com.calsalia.app.turbo.R;
import com.calsalia.app.turbo.TurboApplication;
import com.calsalia.app.turbo.constants.WebConstant;
import com.calsalia.app.turbo.data.block.LoginBlock;
import com.calsalia.app.turbo.data.response.ContactBean;
import com.calsalia.app.turbo.data.response.JumpInfoBean;
import com.calsalia.app.turbo.data.response.LoginUserInfo;
import com.calsalia.app.turbo.data.response.ProjectInfo;
import com.calsalia.app.turbo.data.response.RoleItemBean;
import com.calsalia.app.turbo.data.response.ShareInfoBean;
import com.calsalia.app.turbo.repository.bean.MetaInfoBean;
import com.calsalia.app.turbo.repository.bean.ResultBean;
import com.calsalia.app.turbo.ui.activity.LoginByAuthCodeActivity;
import com.calsalia.app.turbo.ui.activity.MainActivity;
import com.calsalia.app.turbo.ui.activity.OcrActivity;
import com.calsalia.app.turbo.utils.ShareTool;
import com.calsalia.app.turbo.utils.ShareToolKt;
import com.calsalia.app.turbo.utils.UtilsKt;
import com.calsalia.library.baselib.core.BaseApplication;
import com.calsalia.library.baselib.ext.CommExtKt;
import com.calsalia.library.baselib.ext.DensityExtKt;
import com.calsalia.library.baselib.ext.MmkvExtKt;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import com.calsalia.app.maia.base.common.provider.PermissionProvider.PermissionRequest;
import lib.permission.request.PermissionListener;

import app.ui.toast.IconToastUtils;
import app.util.ContactsUtil;

/**
 * 处理 H5 页面经 "turbo" 桥发来的调用 (按 path 分派)，并回调前端
 */
public class WebBridgeHandler implements IPageBridgehandler {
    //单例
    public static final WebBridgeHandler instance = new WebBridgeHandler();

    /**
     * 一次待回传的请求：由哪个 handler 回调前端的哪个方法
     */
    public static final class PendingJsCallback {
        /**
         * The save-image flow fills this with the handler that started it and puts the page's
         * callback name in key, so the answer can be sent after the starting method has returned.
         */
        public final WebBridgeHandler handler;
        public final String key;

        public PendingJsCallback(WebBridgeHandler handler, String key) {
            this.handler = handler;
            this.key = key;
        }
    }
    /**
     * Set only in onStart and never cleared in this class; the garbage collector can still clear
     * the soft reference, so each use calls get() again and most paths check it for null first.
     */
    public SoftReference<AppCompatActivity> activity;
    /**
     * Every answer goes to this web view; while it is null or cleared, callbackJs drops the answer
     * without any error.
     */
    public SoftReference<IMaiaWebView> webView;


    /**
     * saveImageToAlbum checks both permissions together: the image is saved at once only if all
     * are held, and otherwise only the denied ones are requested.
     */
    public final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    /**
     * Returns true once the path has been matched and its action started, and also for an unknown
     * path, which does nothing. It returns false only when a step run directly here throws, and
     * the exception is logged. Most actions answer later, so true does not mean the page has been
     * answered.
     */
    @Override
    public boolean handler(Message message) {
        try {
            String path = message.getPath();
            LogUtil.d("k", "path: " + path);
            // The callback name comes from the "callback" query parameter and is null when the
            // message has no query map; each action decides whether a missing name means no
            // answer.
            String callbackMethod = message.getQueryMap() != null ? message.getQueryMap().get("callback") : null;
            LogUtil.d("k", "callbackMethod: " + callbackMethod);
            // Paths are matched exactly, so for example "/getToken/" or "/gettoken" falls through
            // every branch and still returns true.
            if (TextUtils.equals(path, "/jumpAppHome")) {
                //跳转首页
                if (activity != null && activity.get() != null) {
                    Intent intent = new Intent(activity.get(), MainActivity.class);
                    activity.get().startActivity(intent);
                }
            } else if (TextUtils.equals(path, "/jumpAppLogin")) {
                //打开登录页
                openLoginPage(callbackMethod);
            } else if (TextUtils.equals(path, "/getToken")) {
                //获取Token  注意接口会返回空
                getToken(callbackMethod);
            } else if (TextUtils.equals(path, "/getProject")) {
                //获取项目id和名称
                getProject(callbackMethod);
            } else if (TextUtils.equals(path, "/projectChanged")) {
                //切换项目
                String project = message.getQueryMap().get("project");
                // An empty or missing project leaves the stored selection unchanged, and this path
                // never answers the page.
                if (!TextUtils.isEmpty(project)) {
                    ProjectInfo projectInfo = GsonUtils.fromJson(project, ProjectInfo.class);
                    LoginBlock.INSTANCE.saveSelectProject(projectInfo);
                }
            } else if (TextUtils.equals(path, "/isCurrentSchedule")) {
                if (!TextUtils.isEmpty(callbackMethod)) {
                    // MMKV's decodeBool gives false for a key never written, and the value reaches
                    // the page as the string "false" or "true", not as a boolean.
                    boolean isScheduleTab = MmkvExtKt.getMmkv().decodeBool("IS_SCHEDULE_TAB");
                    instance.callbackJs(callbackMethod, String.valueOf(isScheduleTab));
                }
            } else if (TextUtils.equals(path, "/getMetaInfo")) {
                //获取metaInfo
                getMetaInfo(callbackMethod);
            } else if (TextUtils.equals(path, "/toFaceVerify")) {
                //人脸识别
                String certifyId = message.getQueryMap().get("certifyId");
                // A missing certifyId arrives as null; faceVerify then shows a toast and sends no
                // answer.
                faceVerify(certifyId, callbackMethod);
            } else if (TextUtils.equals(path, "/getReadContactsPermission")) {
                //检查是否通讯录获得权限
                if (!StringUtils.isEmpty(callbackMethod) && activity != null && activity.get() != null) {
                    // Only reports the current grant state as "true" or "false" and never asks for
                    // the permission; /getContacts is the path that asks.
                    callbackJs(callbackMethod, String.valueOf(ContextCompat.checkSelfPermission(activity.get(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED));
                }
            } else if (TextUtils.equals(path, "/getContacts")) {
                //获取通讯录
                getContacts(callbackMethod);
            } else if (TextUtils.equals(path, "/saveData")) {
                saveData(message, callbackMethod);
            } else if (TextUtils.equals(path, "/getData")) {
                getData(message, callbackMethod);
            } else if (TextUtils.equals(path, "/getUserInfo")) {
                if (!StringUtils.isEmpty(callbackMethod)) {
                    // A missing entry decodes to the null default, which callbackJs sends as the
                    // failure answer.
                    LoginUserInfo loginUserInfo = MmkvExtKt.getMmkv().decodeParcelable("user_login_info", LoginUserInfo.class, null);
                    callbackJs(callbackMethod, loginUserInfo);
                }
            } else if (TextUtils.equals(path, "/getRoleInfo")) {
                if (!StringUtils.isEmpty(callbackMethod)) {
                    // As with /getUserInfo, no stored role gives the failure answer.
                    RoleItemBean roleItemBean = MmkvExtKt.getMmkv().decodeParcelable("select_role_info", RoleItemBean.class, null);
                    callbackJs(callbackMethod, roleItemBean);
                }
            } else if (TextUtils.equals(path, "/getHelmetInfo")) {
                //扫描安全帽
                ScanCodeServiceImpl scanCodeService = new ScanCodeServiceImpl();
                // The callback is registered before openPage so it is already in place when a scan
                // result comes back.
                scanCodeService.registerCallback(new ScanResultCallback(this, callbackMethod));
                scanCodeService.openPage(SupportType.QR_CODE, 15, "无法识别的二维码，请重试~");
            } else if (TextUtils.equals(path, "/getIDCardPhoto")) {
                getIdCardPhoto(callbackMethod);
            }
            else if (TextUtils.equals(path, "/acceptInvitationChangeRoles")) { //接收邀请并且切换角色
                String loginData = message.getQueryMap().get("loginData");
                // loginData is a JSON-encoded LoginUserInfo; an empty value is ignored and gets no
                // answer.
                saveLoginAndChangeRoles(callbackMethod, loginData);
            }
            else if (TextUtils.equals(path, "/shareQrcodeToWechat")) {
                //分享二维码到微信
                String shareInfo = message.getQueryMap().get("shareInfo");
                // /shareQrcodeToWechat and /saveImageToAlbum read the same "shareInfo" parameter
                // and render the same card; one shares it, the other writes it to storage.
                shareQrcodeToWechat(shareInfo, callbackMethod);

            } else if (TextUtils.equals(path, "/saveImageToAlbum")) { //保存图片到相册
                String shareInfo = message.getQueryMap().get("shareInfo");
                saveImageToAlbum(shareInfo, callbackMethod);
            }
            else if (TextUtils.equals(path, "/openNewWeb")){
                String jumpInfo = message.getQueryMap().get("jumpInfo");
                // jumpInfo is JSON for a JumpInfoBean; this path sends no answer.
                openNewWeb(jumpInfo);
            }
            return true;
        } catch (Exception e) {
            // The exception is logged and swallowed, and the bridge gets false.
            LogUtil.e("k", e.getMessage(), e);
        }

        return false;
    }


    /**
     * 保存登录用户信息及所选角色
     */
    public final void saveLoginAndChangeRoles(String callbackMethod, String loginData) {
        try {
            if (StringUtils.isEmpty(loginData)) {
                return;
            }
            // A null parse result skips the save, and the page gets no answer.
            LoginUserInfo loginUserInfo = GsonUtils.fromJson(loginData, LoginUserInfo.class);
            if (loginUserInfo != null) {
                // A null role code becomes "" so the new RoleItemBean gets a non-null code; the
                // other role and tenant fields are copied as they are.
                String roleCode = loginUserInfo.getRoleCode() == null ? "" : loginUserInfo.getRoleCode();
                RoleItemBean selectRoleItemBean = new RoleItemBean(roleCode, loginUserInfo.getRoleId(), loginUserInfo.getRoleName(), loginUserInfo.getTenantId(), loginUserInfo.getTenantName(), true, true);
                // The user is saved before the role pair. saveRoleUserInfo also gets the stored
                // select_role_count, which MMKV's decodeInt reads as 0 if it was never written.
                LoginBlock.INSTANCE.saveUserInfo(loginUserInfo);
                LoginBlock.INSTANCE.saveRoleUserInfo(loginUserInfo, selectRoleItemBean, MmkvExtKt.getMmkv().decodeInt("select_role_count"));
                // Only success is reported; if any step throws, the exception is logged and the
                // page hears nothing.
                callbackJs(callbackMethod, Boolean.TRUE);
            }
        } catch (Exception e) {
            LogUtil.e("k", e.getMessage(), e);
        }
    }

    /**
     * 保存
     */
    public final void saveData(Message msg, String callbackMethod) {
        try {
            String key = msg.getQueryMap().get("key");
            String value = msg.getQueryMap().get("value");
            if (TextUtils.isEmpty(key)) {
                // Throwing sends control to the catch, which answers with failure, so an empty key
                // is reported like any other error.
                throw new IllegalArgumentException("保存数据key不能为空");
            }
            // The h5_key_pre_ prefix keeps page keys apart from the app's own MMKV entries such as
            // user_login_info, and getData reads with the same prefix. For example, key "draft" is
            // stored as "h5_key_pre_draft".
            boolean saved = MmkvExtKt.getMmkv().encode("h5_key_pre_" + key, value);
            if (StringUtils.isEmpty(callbackMethod)) {
                return;
            }
            // saved is encode's own boolean result and is sent as a boolean, not as a string.
            callbackJs(callbackMethod, saved);
        } catch (Exception e) {
            //异常不输出日志
            // The page hears of the failure through the failure answer.
            callbackJs(callbackMethod, null);
        }
    }

    /**
     * 获取数据
     */
    public final void getData(Message msg, String callbackMethod) {
        try {
            String key = msg.getQueryMap().get("key");
            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("读取数据key不能为空");
            }
            // A key never written decodes to "", and the page receives an empty JSON object rather
            // than the failure answer.
            String value = MmkvExtKt.getMmkv().decodeString("h5_key_pre_" + key, "");
            if (StringUtils.isEmpty(callbackMethod)) {
                return;
            }
            // Stored values must be JSON objects. A plain string such as "abc" or an array such as
            // "[1,2]" makes parseObject throw, and the catch sends the failure answer.
            callbackJs(callbackMethod, StringUtils.isEmpty(value) ? new JSONObject() : JSON.parseObject(value));
        } catch (Exception e) {
            //异常不输出日志
            callbackJs(callbackMethod, null);
        }
    }


    public final void getContacts(String callbackMethod) {
        if (StringUtils.isEmpty(callbackMethod)) {
            return;
        }
        // A live FragmentActivity is required; otherwise the method returns and the page gets no
        // answer.
        if (activity == null || activity.get() == null || activity.get().isDestroyed()
                || !(activity.get() instanceof FragmentActivity)) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity.get(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // ExecutorUtils.execute moves the contact read off the main thread, and runOnUiThread
            // brings the answer back because a web view must be called on the main thread.
            ExecutorUtils.execute(() -> {
                // 子线程读取通讯录
                List<ContactBean> contacts = ContactsUtil.readContacts(activity.get());
                // 更新UI只能在主线程中执行，这里我们使用runOnUiThread方法从子线程切换到主线程
                activity.get().runOnUiThread(() -> {
                    callbackJs(callbackMethod, contacts);
                });
            });
        } else {
            // Contacts are read only in grantAll; the other three callbacks are empty, so after a
            // denial the page gets no answer.
            PermissionProvider.getInstance().reqPermissions(activity.get(), new PermissionProvider.ReqPermissionsResult() {
                @Override
                public void grantAll() {
                    ExecutorUtils.execute(() -> {
                        // 子线程读取通讯录
                        List<ContactBean> contacts = ContactsUtil.readContacts(activity.get());
                        // 更新UI只能在主线程中执行，这里我们使用runOnUiThread方法从子线程切换到主线程
                        activity.get().runOnUiThread(() -> {
                            callbackJs(callbackMethod, contacts);
                        });
                    });
                }

                @Override
                public void granted(PermissionRequest permsRequest, int code, int index, int totalCount) {

                }

                @Override
                public void denied(PermissionRequest permsRequest, int code, int index, int totalCount) {

                }

                @Override
                public void deniedAlways(PermissionRequest permsRequest, int code, int index, int totalCount) {

                }
            }, Manifest.permission.READ_CONTACTS);
        }
    }

    public final void getProject(String callbackMethod) {
        ProjectInfo projectInfo = LoginBlock.INSTANCE.getSelectProject();
        // With no selected project nothing is sent, not even the failure answer.
        if (projectInfo != null) {
            LogUtil.d("k", "projectInfo: " + projectInfo.toString() + ", callbackMethod: " + callbackMethod);
            callbackJs(callbackMethod, projectInfo);
        }
    }


    public final void getToken(String callbackMethod) {
        String accessToken = UtilsKt.getAccessToken();
        LogUtil.d("k", "accessToken empty: " + TextUtils.isEmpty(accessToken) + ", callbackMethod: " + callbackMethod);
        // An empty token sends nothing, so the page gets no answer at all rather than a failure.
        if (!TextUtils.isEmpty(accessToken)) {
            callbackJs(callbackMethod, accessToken);
        }
    }

    public final void getMetaInfo(String callbackMethod) {
        String metaInfos = ZIMFacade.getMetaInfos(BaseApplication.instance.getApplicationContext());
        MetaInfoBean bean = new MetaInfoBean();
        // The meta info arrives as a JSON string and is parsed into the Metadata type, so the bean
        // carries an object rather than the raw string.
        bean.metaInfo = JsonUtils.fromJson(metaInfos, MetaInfoBean.Metadata.class);

        LogUtil.d("k", "meteInfo: " + metaInfos + ", callbackMethod: " + callbackMethod);
        // bean is never null, so an answer goes out whenever a web view is held, even if parsing
        // left metaInfo null.
        callbackJs(callbackMethod, bean);
    }

    public final void faceVerify(String certifyId, String callbackMethod) {
        // An empty certifyId shows a toast and sends no answer.
        if (StringUtils.isEmpty(certifyId)) {
            IconToastUtils.showPlainToast("获取信息失败～");
            return;
        }

        // The verifier is built on the live activity; a missing or destroyed activity skips
        // verification without an answer.
        if (activity != null && activity.get() != null && !activity.get().isDestroyed()) {
            ZIMFacadeBuilder.
                    create(activity.get()).
                    verify(certifyId, true, zimResponse -> {
                        if (zimResponse != null) {
                            // Every non-null response is sent with the success status, and the
                            // outcome is carried only by the response code, turned into a string
                            // in result.
                            HashMap<String, Object> map = new HashMap<>(4);
                            ResultBean bean = new ResultBean();
                            bean.result = String.valueOf(zimResponse.code);
                            map.put("data", bean);
                            // Builds the answer here instead of through callbackJs, with the same
                            // "data" wrapping and the success status.
                            BridgeUtil.requestJsMethod(webView.get(),
                                    callbackMethod,
                                    map,
                                    WebConstant.Response.SUCCESS.getStatus(),
                                    WebConstant.Response.SUCCESS.getMessage(),
                                    false);
                        }

                        // The listener returns true for every response, null included.
                        return true;
                    });
        }
    }

    public final void shareQrcodeToWechat(String shareInfo, String callbackMethod) {
        try {
            if (activity == null || activity.get() == null){
                return;
            }
            if (TextUtils.isEmpty(shareInfo)) {
                return;
            }
            //解析分享信息
            ShareInfoBean shareInfoBean = GsonUtils.fromJson(shareInfo, ShareInfoBean.class);
            // The card is inflated without a parent and never attached to a window; captureView
            // measures and draws it by itself.
            View shareView = LayoutInflater.from(activity.get()).inflate(R.layout.layout_share_image, null);
            TextView tvProject = shareView.findViewById(R.id.tv_project);
            TextView tvTime = shareView.findViewById(R.id.tv_time);
            TextView tvSubProject = shareView.findViewById(R.id.tv_sub_project);
            TextView tvTeam = shareView.findViewById(R.id.tv_team);
            ImageView ivQrcode = shareView.findViewById(R.id.iv_qr_code);
            tvProject.setText(shareInfoBean.getProjectName());
            tvTime.setText(shareInfoBean.getValidityDate());
            tvSubProject.setText(shareInfoBean.getProcessName());
            tvTeam.setText(shareInfoBean.getTeamLeader());
            // The card can be captured only after the QR image has arrived, so capturing and
            // sharing happen in onResourceReady.
            ImageLoaderUtils.getInstance(activity.get()).displayImage(ivQrcode, shareInfoBean.getQrCode(), R.mipmap.ic_placeholder, R.mipmap.ic_placeholder, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    // Returning false leaves the failure to Glide's usual handling; nothing is
                    // shared and the page gets no answer.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // The loaded resource is cast to Bitmap and set on the image view before
                    // capture, so the QR code appears in the captured card.
                    Bitmap qrCodeBitmap = (Bitmap) resource;
                    ivQrcode.setImageBitmap(qrCodeBitmap);
                    Bitmap shareImage = captureView(shareView, DensityExtKt.dp2px(270.0F), DensityExtKt.dp2px(330.0F));
                    ShareTool shareTool = new ShareTool("WECHAT_APP_ID", activity.get(), R.mipmap.ic_placeholder);
                    shareTool.sharePic(ShareToolKt.SCENE_WECHAT, shareImage);
                    // Success is sent as the string "true" as soon as sharePic returns; whether
                    // the user finished sharing is not known here.
                    callbackJs(callbackMethod, String.valueOf(true));

                    // Returning false lets Glide go on and set the resource on its target as
                    // usual.
                    return false;
                }
            });
        } catch (Exception e) {
            LogUtil.e("k", e.getMessage(), e);
        }
    }

    public final void saveImageToAlbum(String shareInfo, String callbackMethod) {
        try {
            if (activity == null || activity.get() == null){
                return;
            }
            if (TextUtils.isEmpty(shareInfo)) {
                return;
            }

            // If both storage permissions are already held, the card is rendered at once;
            // otherwise only the denied ones are requested.
            boolean isGrantedPermission = lib.permission.request.PermissionRequest.isGranted(activity.get(), storagePermissions);
            if (isGrantedPermission) {
                renderAndSaveShareImage(shareInfo, callbackMethod);
            } else {
                lib.permission.request.PermissionRequest permissionRequest = new lib.permission.request.PermissionRequest(activity.get());
                permissionRequest.setPermissions(lib.permission.request.PermissionRequest.getDeniedPermissions(activity.get(), Arrays.asList(storagePermissions)));
                permissionRequest.setListener(new PermissionListener() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant, where all is false, neither saves the image nor answers
                        // the page.
                        if (all) {
                            renderAndSaveShareImage(shareInfo, callbackMethod);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A denial answers the string "2" through the success status, not through
                        // the failure answer.
                        callbackJs(callbackMethod, "2");
                    }
                });
            }

        } catch (Exception e) {
            LogUtil.e("k", e.getMessage(), e);
        }
    }

    /**
     * 生成分享图片并保存到相册
     */
    public final void renderAndSaveShareImage(String shareInfo, String callbackMethod) {
        //解析分享信息
        ShareInfoBean shareInfoBean = GsonUtils.fromJson(shareInfo, ShareInfoBean.class);
        // activity is read without a null check, so a live activity must be held; saveImageToAlbum
        // checks this before calling.
        View shareView = LayoutInflater.from(activity.get()).inflate(R.layout.layout_share_image, null);
        TextView tvProject = shareView.findViewById(R.id.tv_project);
        TextView tvTime = shareView.findViewById(R.id.tv_time);
        TextView tvSubProject = shareView.findViewById(R.id.tv_sub_project);
        TextView tvTeam = shareView.findViewById(R.id.tv_team);
        ImageView ivQrcode = shareView.findViewById(R.id.iv_qr_code);
        tvProject.setText(shareInfoBean.getProjectName());
        tvTime.setText(shareInfoBean.getValidityDate());
        tvSubProject.setText(shareInfoBean.getProcessName());
        tvTeam.setText(shareInfoBean.getTeamLeader());
        ImageLoaderUtils.getInstance(activity.get()).displayImage(ivQrcode, shareInfoBean.getQrCode(), R.mipmap.ic_placeholder, R.mipmap.ic_placeholder, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Bitmap qrCodeBitmap = (Bitmap) resource;
                ivQrcode.setImageBitmap(qrCodeBitmap);
                // As in the share flow, rendering waits for the QR image; the capture and the file
                // write then run on an IO thread.
                ObservableOnSubscribe<Object> source = emitter -> {
                    try {
                        // The name is "img" plus the current millisecond count, so two saves in
                        // the same millisecond share a name.
                        String imgName = "img" + System.currentTimeMillis();
                        Bitmap cropBitmap = captureView(shareView, DensityExtKt.dp2px(270.0F), DensityExtKt.dp2px(330.0F));
                        // The file goes straight into the public DCIM/Camera folder, which is
                        // created when missing.
                        File cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera");
                        if (!cameraDir.exists()) {
                            cameraDir.mkdirs();
                        }

                        File imageFile = new File(cameraDir, imgName + ".jpg");
                        // A file with the same name is deleted before the new one is created.
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }

                        imageFile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(imageFile);
                        // JPEG at quality 100, the highest setting.
                        cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        Uri imageUri = Uri.fromFile(imageFile);
                        // The media-scanner broadcast makes the new file visible to gallery apps.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        GlobalConfig.getApplication().sendBroadcast(scanIntent);
                        // The activity is emitted as the success item; an IOException goes to
                        // onError and is logged.
                        emitter.onNext(activity.get());
                    } catch (IOException e) {
                        emitter.onError(e);
                        LogUtil.e("k", e.getMessage(), e);
                    }
                };
                //在IO线程保存图片，主线程接收结果
                Observable.create(source)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.from(ContextCompat.getMainExecutor(activity.get())))
                        .subscribe(new StatusObserver(new PendingJsCallback(WebBridgeHandler.this, callbackMethod)));

                return false;
            }
        });
    }



    /**
     * Lays the view out at exactly width by height pixels and draws it onto a white ARGB_8888
     * bitmap of that size, so it works for views never attached to a window. For example, width
     * 810 and height 990 give an 810 by 990 bitmap that is white wherever the layout is
     * transparent.
     */
    public static Bitmap captureView(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // layout must follow measure: getWidth and getHeight read the laid-out size, and without
        // this step they stay 0 and createBitmap throws.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }


    public final void openLoginPage(String callbackMethod) {
        Bundle bundle = new Bundle();
        // The callback name goes to the login screen in the "callback" extra.
        bundle.putString("callback", callbackMethod);
        if (activity != null && activity.get() != null){
            Intent intent = new Intent(activity.get(), LoginByAuthCodeActivity.class);
            intent.putExtras(bundle);
            // NEW_TASK together with CLEAR_TASK starts the login screen in a cleared task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.get().startActivity(intent);
        }
    }

    /**
     * 获取身份证信息
     */
    public final void getIdCardPhoto(String callbackMethod) {
        Bundle bundle = new Bundle();
        // The callback name also goes to OcrActivity in the "callback" extra.
        bundle.putString("callback", callbackMethod);

        if (activity != null && activity.get() != null){
            // The observer is tied to the activity as lifecycle owner and registered before OCR
            // starts, so a result posted while OcrActivity runs reaches callbackJs.
            TurboApplication.eventInstance.getOcrEvent().observe(activity.get(), ocrResult -> {
                  callbackJs(callbackMethod, ocrResult);

            });
            Intent intent = new Intent(activity.get(), OcrActivity.class);
            intent.putExtras(bundle);
            activity.get().startActivity(intent);
        }
    }


    /**
     * 前端主动调用方法并回调
     */
    public void callbackJs(String callbackMethod, Object result) {
        // With no web view held, the answer is dropped.
        if (webView != null && webView.get() != null) {
            // null is the failure signal: it sends the failure status with no data, so null can
            // never be a successful result. For example, callbackJs("cb", null) fails, while
            // callbackJs("cb", "") succeeds with data "".
            if (result == null) {
                BridgeUtil.requestJsMethod(webView.get(),
                        callbackMethod,
                        null,
                        WebConstant.Response.FAIL.getStatus(),
                        WebConstant.Response.FAIL.getMessage(),
                        false);
            } else {
                // Any non-null result, whether a string, a boolean or a bean, goes under the
                // single "data" key.
                HashMap<String, Object> map = new HashMap<>(2);
                map.put("data", result);
                BridgeUtil.requestJsMethod(webView.get(),
                        callbackMethod,
                        map,
                        WebConstant.Response.SUCCESS.getStatus(),
                        WebConstant.Response.SUCCESS.getMessage(),
                        false);
            }
        }
    }

    /**
     * 打开新的网页
     */
    public final void openNewWeb(String jumpInfo) {
        try {
            // Empty jumpInfo or a cleared activity does nothing, and this path never answers the
            // page.
            if (StringUtils.isEmpty(jumpInfo) || activity.get() == null) {
                return;
            }
            JumpInfoBean jumpInfoBean = GsonUtils.fromJson(jumpInfo, JumpInfoBean.class);
            // The url, the title flag and the title are passed on straight from the parsed bean.
            CommExtKt.jumpH5Page(activity.get(), jumpInfoBean.getUrl(), jumpInfoBean.isH5Title(), jumpInfoBean.getTitle());
        } catch (Exception e) {
            LogUtil.e("k", e.getMessage(), e);
        }

    }

    @Override
    public void onRegister(Activity activity, IMaiaWebView webView) {

    }

    @Override
    public void onUnRegister(Activity activity, IMaiaWebView webView) {

    }

    @Override
    public void onStart(Activity activity, IMaiaWebView webView) {
        // The only place these references are set: each page start replaces them, so answers go to
        // the most recently started page's web view. The cast requires an AppCompatActivity, and
        // any other activity throws ClassCastException.
        this.activity = new SoftReference<>((AppCompatActivity) activity);
        this.webView = new SoftReference<>(webView);
    }

    @Override
    public void onStop(Activity activity, IMaiaWebView webView) {

    }

    @Override
    public void onPageStarted(IMaiaWebView webView, PageMessage message) {

    }

    @Override
    public void onPageFinished(IMaiaWebView webView, PageMessage message) {

    }

    @Override
    public void onPageProgress(IMaiaWebView webView, PageMessage message) {

    }

    @Override
    public void onPageTimer(IMaiaWebView webView, PageMessage message) {

    }

    @Override
    public void onPageError(IMaiaWebView webView, PageMessage message) {

    }

    @Override
    public void onPageUrl(IMaiaWebView webView, PageMessage message) {

    }

    @Override
    public void onResult(ResultMessage message) {

    }


}
