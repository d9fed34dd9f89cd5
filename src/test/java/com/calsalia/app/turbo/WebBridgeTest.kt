package com.calsalia.app.turbo

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.WebBridgeHandler
import com.calsalia.app.maia.webkit.MaiaWebActivity
import com.calsalia.app.maia.webkit.common.BundleHandlerContainer
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.dev.Screens
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.stub.server.ApiStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ui.adapter.ViewIds

/** The web screen is opened on the computed URL; the app's bridge answers the page. */
@RunWith(RobolectricTestRunner::class)
class WebBridgeTest : ApiStandInTest() {
    /**
     * A getter, so the application is fetched from RuntimeEnvironment on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aHomeProviderTapOpensTheWebScreenOnTheTokenUrl() {
        saveLogin("at-web", "13800138000", 10001, "CP", realName = "王建国")
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra(MainActivity.SELECT_INDEX, MainActivity.INDEX_HOME)).setup().get()
        val rv = main.findViewById<RecyclerView>(R.id.rv_home)
        // Waits until the home list holds more than three items, so the provider tiles have
        // loaded.
        assertTrue(Screens.await { (rv.adapter?.itemCount ?: 0) > 3 })
        var tile: View? = null
        // RecyclerView only binds views near the visible area, so each position is scrolled to and
        // settled until the tile's view exists.
        for (pos in 0 until rv.adapter!!.itemCount) {
            rv.scrollToPosition(pos)
            Screens.settle(main)
            tile = main.findViewById(R.id.iv_zhi_pai)
            if (tile != null) break
        }
        // Drains intents started during setup so that the next started intent is the one from the
        // tap.
        while (shadowOf(main).nextStartedActivity != null) Unit
        tile!!.performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(MaiaWebActivity::class.java.name, web.component!!.className)
        val token = mmkv.decodeString("user_access_token") // the token current at the tap (refreshed on start)
        assertTrue(!token.isNullOrEmpty())
        // The expected URL is rootUrl + h5/zhipai with the token as a query parameter, and
        // EXTRA_INNER must be true.
        assertEquals(ApiStandIn.rootUrl() + "h5/zhipai?token=$token", web.getStringExtra(MaiaWebActivity.EXTRA_URL))
        assertTrue(web.getBooleanExtra(MaiaWebActivity.EXTRA_INNER, false))
    }

    @Test
    fun theBridgeAnswersThePagePaths() {
        saveLogin("at-bridge", "13800138000", 10001, "C", realName = "王建国")
        // registered as the main screen registers it
        BundleHandlerContainer.getInstance().registerHandler("turbo", WebBridgeHandler.instance)
        // Built after registration, so the screen's bridge can reach the "turbo" handler.
        val screen = Robolectric.buildActivity(MaiaWebActivity::class.java, Intent(app, MaiaWebActivity::class.java)
            .putExtra(MaiaWebActivity.EXTRA_URL, ApiStandIn.rootUrl() + "h5/page")).setup().get()
        val webView = screen.findViewById<WebView>(R.id.maia_web_view)
        val bridge = shadowOf(webView).getJavascriptInterface(MaiaWebActivity.JS_BRIDGE_NAME) as MaiaWebActivity.JsBridge
        // Posts the URL and polls for up to 1 s until the evaluated script mentions the callback
        // name, which is the text after "callback=". It returns that script, or "" when none was
        // evaluated.
        fun call(url: String): String {
            bridge.postMessage(url)
            Screens.await(1000) { shadowOf(webView).lastEvaluatedJavascript?.contains(url.substringAfter("callback=")) == true }
            return shadowOf(webView).lastEvaluatedJavascript ?: ""
        }

        // The value is URL-encoded JSON holding size 6; saving answers data true.
        assertTrue(call("turbo://bridge/saveData?key=team&value=%7B%22size%22%3A6%7D&callback=onSaved").contains("\"data\":true"))
        assertTrue(call("turbo://bridge/getData?key=team&callback=onData").contains("\"size\":6"))
        // a stored value that is no JSON is answered with the failure status
        call("turbo://bridge/saveData?key=note&value=plain&callback=onNote")
        assertTrue(call("turbo://bridge/getData?key=note&callback=onBadData").contains("\"status\":-1"))
        // The token answered is the one saveLogin stored.
        assertTrue(call("turbo://bridge/getToken?callback=onToken").contains("\"data\":\"at-bridge\""))
        val user = call("turbo://bridge/getUserInfo?callback=onUser")
        assertTrue(user, user.contains("13800138000") && user.contains("王建国"))

        // The URL carries no callback, so the result is checked through LoginBlock's selected
        // project rather than an answer.
        call("turbo://bridge/projectChanged?project=" + android.net.Uri.encode(
            "{\"id\":\"501\",\"name\":\"滨江壹号院\",\"tenantId\":1,\"deleted\":false,\"createBy\":1,\"updateBy\":1}"))
        assertEquals("滨江壹号院", LoginBlock.getSelectProject()?.name)
        assertTrue(call("turbo://bridge/getProject?callback=onProject").contains("滨江壹号院"))
    }

    @Test
    fun faceVerifyReportsTheRefusalAndNeedsACertifyId() {
        saveLogin("at-face", "13800138000", 10001, "C", realName = "王建国")
        BundleHandlerContainer.getInstance().registerHandler("turbo", WebBridgeHandler.instance)
        val screen = Robolectric.buildActivity(MaiaWebActivity::class.java, Intent(app, MaiaWebActivity::class.java)
            .putExtra(MaiaWebActivity.EXTRA_URL, ApiStandIn.rootUrl() + "h5/face")).setup().get()
        val webView = screen.findViewById<WebView>(R.id.maia_web_view)
        val bridge = shadowOf(webView).getJavascriptInterface(MaiaWebActivity.JS_BRIDGE_NAME) as MaiaWebActivity.JsBridge

        // With a certifyId, the answer to onFace must carry result 2006 within 2 s.
        bridge.postMessage("turbo://bridge/toFaceVerify?certifyId=cf-1&callback=onFace")
        assertTrue(Screens.await(2000) { shadowOf(webView).lastEvaluatedJavascript?.contains("onFace") == true })
        assertTrue(shadowOf(webView).lastEvaluatedJavascript, shadowOf(webView).lastEvaluatedJavascript.contains("\"result\":\"2006\""))

        // Without a certifyId no answer is checked; instead a toast is expected after the main
        // looper runs idle.
        bridge.postMessage("turbo://bridge/toFaceVerify?callback=onFace2")
        shadowOf(Looper.getMainLooper()).idle()
        val toast = ShadowToast.getLatestToast()
        assertNotNull(toast)
        // The toast shows a custom view, so its text is read from the baselib_toast_msg view.
        assertEquals("获取信息失败～", toast.view?.findViewById<TextView>(ViewIds.baselib_toast_msg)?.text?.toString())
    }
}
