/*
 * Receives results and requests from the WeChat client through its open SDK. onCreate creates the
 * IWXAPI and hands the launching intent to handleIntent, and onNewIntent does the same with later
 * intents, so the SDK calls back onReq or onResp on this activity. onResp finishes the activity
 * for every response type: a mini-program launch result first opens MainActivity, and a share
 * result shows a toast for a denial, a cancellation or any other non-success code. The remaining
 * lifecycle overrides wrap their super calls in NetworkBench tracing hooks.
 */
package com.calsalia.app.turbo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.calsalia.app.maia.base.util.ToastUtils;
import com.calsalia.app.turbo.ui.activity.MainActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信引导页面
 */
@NBSInstrumented
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public NBSTraceUnit _nbs_trace;

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having
     * assigned it.
     */
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns at the end of
        // this method, so the whole creation falls inside the trace.
        NBSTraceEngine.startTracing(WXEntryActivity.class.getName());
        super.onCreate(savedInstanceState);

        try {
            // The false argument is the SDK's signature-check flag.
            wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
            Intent data = getIntent();
            // The SDK reads the WeChat extras from the intent and dispatches to onReq or onResp
            // with this activity as the handler.
            wxApi.handleIntent(data, this);
        } catch (Exception e) {
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the launching
        // one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 微信发给本应用的请求，不做处理
     * @param req the request sent by the WX client
     */
    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * 处理微信返回的结果
     * @param resp the response sent by the WX client
     */
    @Override
    public void onResp(BaseResp resp) {

        // 判断是否为打开小程序的回调
        if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){

            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;

            // The mini-program flow returns the user to MainActivity, and finish removes this
            // activity from the back stack.
            startActivity(new Intent(this, MainActivity.class));
            finish();

        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {

            // For a share result, only ERR_OK passes silently; any code not listed falls into the
            // generic failure toast.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtils.show(this, "分享拒绝");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.show(this, "分享取消");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    break;
                default:
                    ToastUtils.show(this, "分享失败");
                    break;
            }
            finish();
        } else {
            // Any other response type closes the activity without further handling.
            finish();
        }

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WXEntryActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WXEntryActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor hears of the start before super.onStart, and the end hook runs after
        // it.
        NBSApplicationStateMonitor.getInstance().activityStarted(WXEntryActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WXEntryActivity.class.getName());
        super.onStop();
    }
}
