/*
 * Checks that AppDatabase keeps a user, a subscription and settings across separate instances. The
 * records are built from JSON with Gson, saved through one instance and read back through a fresh
 * one, which shows they are stored and not just held in the object. Clearing users and the
 * subscription resets the session to logged out and the subscription status to null, while the
 * saved settings remain.
 */
package com.weltario.pro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.weltario.pro.model.AppSettings;
import com.weltario.pro.model.SubscriptionStatus;
import com.weltario.pro.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    @Test
    public void savedRecordsSurviveNewInstancesUntilCleared() {
        AppDatabase db = new AppDatabase(context);
        // Gson's lenient parsing accepts the single-quoted values.
        db.saveUser(gson.fromJson("{status:'success',user_id:'u7',phone:'+100',session_token:'tok'}", User.class));
        // The expiry is beyond the int range, so it is read back as a long through getTimestamp.
        db.saveSubscription(gson.fromJson("{status:'active',expire_timestamp:4102444800000,"
                + "inactive_subscriptions:[{plan_name:'Gold',end_date:'2020-01-31'}]}", SubscriptionStatus.class));
        db.saveSettings(gson.fromJson("{ads_config:{ads_enable:'1',mobile_ads_network:'admob'},"
                + "payment_config:{stripe_publishable_key:'pk'},entitlements:{premium:true,ad_free:true},"
                + "login_required:true}", AppSettings.class));

        // A second instance over the same context must see everything saved through the first.
        AppDatabase again = new AppDatabase(context);
        assertFalse(again.getUserSession().getUserState().isLoggedOut());
        assertEquals("u7", again.getUserSession().getUserId());
        assertEquals("tok", again.getUserSession().getSessionToken());
        assertEquals("active", again.getSubscription().getStatus());
        assertEquals(4102444800000L, again.getSubscription().getTimestamp());
        assertEquals("Gold", again.getSubscription().getInactiveSubscriptions().get(0).getPlanName());
        // The ads config is readable both through its DAO and as part of the settings.
        assertEquals("1", again.getAdsConfigDao().getAdsConfig().getAdsEnable());
        assertEquals("admob", again.getSettings().getAdsConfig().getMobileAdsNetwork());
        assertEquals("pk", again.getSettings().getPaymentConfig().getStripePublishableKey());
        assertTrue(again.getSettings().getEntitlements().isAdFree());
        assertTrue(again.getSettings().isLoginRequired());

        // Only users and the subscription are cleared. The assertion below shows login_required is
        // still set.
        again.clearUsers();
        again.clearSubscription();
        AppDatabase cleared = new AppDatabase(context);
        assertTrue(cleared.getUserSession().getUserState().isLoggedOut());
        // After clearing, the subscription's status is null rather than a default string.
        assertNull(cleared.getSubscription().getStatus());
        assertTrue(cleared.getSettings().isLoginRequired());
    }
}
