/*
 * Robolectric tests for ads and two small utilities. A practice screen should append a banner and
 * start ShowInterService with a 60-second delay. The service should record when it asks for an
 * interstitial and skip the request until the delay has passed. The removed-ads preference should
 * suppress both the banner and the service. A second AdmodUtil load should cancel the pending one.
 * AES should round-trip text, and IabException should expose its message.
 */
package com.veldenex.ieltsspeakingpracticetips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.veldenex.ieltsspeakingpracticetips.activity.MainActivity;
import com.veldenex.ieltsspeakingpracticetips.activity.ShowPracticeActivity;
import com.veldenex.ieltsspeakingpracticetips.service.ShowInterService;
import com.veldenex.ieltsspeakingpracticetips.utils.AES;
import com.veldenex.ieltsspeakingpracticetips.utils.AdmodUtil;
import com.veldenex.ieltsspeakingpracticetips.utils.Const;
import com.veldenex.ieltsspeakingpracticetips.utils.IabException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The banner and interstitial ads, and the public AES and billing result calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the same default preferences Utils.isAdRemoved reads, so writing them here changes
     * what the screens and the service see.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * The banner is appended after the rest of the layout's views, so it is expected to be the
     * last child.
     */
    private View lastChild(LinearLayout layout) {
        return layout.getChildAt(layout.getChildCount() - 1);
    }

    private void runService(Intent intent) {
        // handleIntent runs the service's work synchronously; idling the main looper then runs
        // anything it posted before the assertions.
        Robolectric.buildIntentService(ShowInterService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screensHoldTheBannerAndAskForAnInterstitialOncePerDelay() {
        ShowPracticeActivity activity = Robolectric.buildActivity(ShowPracticeActivity.class).setup().get();
        View banner = lastChild((LinearLayout) activity.findViewById(R.id.general_layout_main));
        assertTrue(banner instanceof AdView);
        assertEquals(AdSize.BANNER, ((AdView) banner).getAdSize());
        assertEquals(Const.AD_BANNER_ID, ((AdView) banner).getAdUnitId());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ShowInterService.class.getName(), service.getComponent().getClassName());
        // The practice screen asks for a delay of 60000 ms, which is one minute.
        assertEquals(60000, service.getIntExtra(Const.DELAY_SHOW_INTER_TIME_MILI, -1));
        // Clearing the log first means the "Ads" entries counted below come only from this service
        // run.
        ShadowLog.clear();
        runService(service);
        long shownAt = preferences.getLong(Const.TIME_SHOW_INTER_MILI, 0);
        // A timestamp written within the last 5 seconds shows this run is the one that stored it.
        assertTrue(System.currentTimeMillis() - shownAt < 5000);
        assertTrue(ShadowLog.getLogsForTag("Ads").size() > 0);

        // Within the delay no other interstitial is asked for; once it has passed, one is.
        runService(service);
        // A second run inside the 60000 ms window leaves the stored timestamp unchanged.
        assertEquals(shownAt, preferences.getLong(Const.TIME_SHOW_INTER_MILI, 0));
        // Moving the stored time back by 60000 makes the delay count as elapsed: stored at T
        // becomes T-60000, and now is at least T, so at least 60000 ms have passed.
        preferences.edit().putLong(Const.TIME_SHOW_INTER_MILI, shownAt - 60000).apply();
        runService(service);
        // A value at or past shownAt shows the third run rewrote the timestamp, which it does only
        // when it asks again.
        assertTrue(preferences.getLong(Const.TIME_SHOW_INTER_MILI, 0) >= shownAt);
    }

    @Test
    public void removedAdsShowNoBannerAndNoInterstitial() {
        // The preference is written before the activity is built, so the ad checks that run during
        // its setup already see ads as removed.
        preferences.edit().putBoolean(Const.IS_QC_XOA, true).apply();
        ShowPracticeActivity activity = Robolectric.buildActivity(ShowPracticeActivity.class).setup().get();
        assertFalse(lastChild((LinearLayout) activity.findViewById(R.id.general_layout_main)) instanceof AdView);
        // Null means the screen started no service, so no interstitial was requested.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void admodUtilSchedulesItsInterstitial() throws Exception {
        AdmodUtil.loadInterstitial(Robolectric.buildActivity(MainActivity.class).setup().get());
        // loaderHandler is a private static field, read through reflection to reach the scheduled
        // load.
        Field field = AdmodUtil.class.getDeclaredField("loaderHandler");
        field.setAccessible(true);
        ScheduledFuture<?> first = (ScheduledFuture<?>) field.get(null);
        AdmodUtil.loadInterstitial(Robolectric.buildActivity(MainActivity.class).setup().get());
        ScheduledFuture<?> loader = (ScheduledFuture<?>) field.get(null);
        // The second load cancels the first scheduled task and schedules a new one more than 25
        // seconds ahead.
        assertTrue(first.isCancelled());
        assertTrue(loader.getDelay(TimeUnit.SECONDS) > 25);
        // Cancelling the task keeps it from firing after the test ends.
        loader.cancel(true);
    }

    @Test
    public void aesRoundTripsAndIabExceptionCarriesItsResult() {
        String cipherText = AES.encrypt("It's a test");
        assertNotEquals("It's a test", cipherText);
        assertEquals("It's a test", AES.decrypt(cipherText));
        // Input that fails to decode yields an empty string and does not throw.
        assertEquals("", AES.decrypt("not base64 at all"));
        AES.test();

        IabException exception = new IabException(6, "Purchase failed");
        // The message given to the constructor is reachable both through the result and through
        // the exception itself.
        assertEquals("Purchase failed", exception.getResult().getMessage());
        assertEquals("Purchase failed", exception.getMessage());
    }
}
