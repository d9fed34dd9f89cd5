/*
 * Checks that a handler guarded by @ClickThrottle runs once for two taps at the same clock time,
 * and runs again once the clock has moved 1000 ms. nextStartedActivity removes the intent it
 * returns. So the first read finding one and the second finding null means exactly one activity
 * was started.
 */
package com.calsalia.app.turbo

import android.view.View
import com.calsalia.app.turbo.ui.activity.SettingActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * @ClickThrottle (woven SingleClickAspect). The aspect's package is instrumented so its
 * System.currentTimeMillis() reads Robolectric's clock, which the test advances.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.common.aspect"])
class ClickThrottleTest : ApiStandInTest() {
    @Test
    fun aGuardedHandlerRunsOnceForTwoQuickTapsAndAgainAfterTheInterval() {
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val agreement = setting.findViewById<View>(R.id.ll_user_privacy_id)
        agreement.performClick()
        agreement.performClick()
        assertNotNull(shadowOf(setting).nextStartedActivity)
        assertNull(shadowOf(setting).nextStartedActivity)

        // Only the Robolectric clock moves; no real time passes between the taps.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
        agreement.performClick()
        assertNotNull(shadowOf(setting).nextStartedActivity)
    }
}
