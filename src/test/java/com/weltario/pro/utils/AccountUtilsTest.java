/*
 * Checks that AccountUtils answers from what is stored: the login flag in shared preferences, and
 * the user, settings and subscription saved through AppDatabase. Every check is false on empty
 * storage and true once all are stored with a subscription two hours ahead. The session turns
 * invalid when the expiry is moved to the current minute.
 */
package com.weltario.pro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.model.AppSettings;
import com.weltario.pro.model.SubscriptionStatus;
import com.weltario.pro.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppDatabase db = new AppDatabase(context);
    private final Gson gson = new Gson();

    /**
     * Gson parses leniently, so the unquoted keys and the single-quoted status are accepted.
     */
    private void subscription(String status, long expiry) {
        db.saveSubscription(gson.fromJson("{status:'" + status + "',expire_timestamp:" + expiry + "}",
                SubscriptionStatus.class));
    }

    @Test
    public void answersFromWhatIsStored() {
        assertFalse(AccountUtils.isLoggedIn(context));
        assertFalse(AccountUtils.isActive(context));
        assertFalse(AccountUtils.isSessionValid(context));
        assertFalse(AccountUtils.isPremiumActive(context) || AccountUtils.isAdFreeActive(context)
                || AccountUtils.isLoginRequired(context));

        // commit() writes synchronously, so the checks below already see the flag.
        context.getSharedPreferences("login_status", Context.MODE_PRIVATE).edit().putBoolean("login_status", true).commit();
        db.saveUser(gson.fromJson("{user_id:'7',session_token:'tok'}", User.class));
        db.saveSettings(gson.fromJson("{entitlements:{premium:true,ad_free:true},login_required:true}", AppSettings.class));
        subscription("active", AccountUtils.twoHoursFromNowMillis());
        assertTrue(AccountUtils.isLoggedIn(context) && AccountUtils.isActive(context) && AccountUtils.isSessionValid(context));
        assertTrue(AccountUtils.isPremiumActive(context) && AccountUtils.isAdFreeActive(context)
                && AccountUtils.isLoginRequired(context));
        assertEquals("tok", AccountUtils.getSessionToken(context));

        // An expiry at the current minute already counts as an invalid session, even though the
        // status is still active.
        subscription("active", AccountUtils.currentMinuteMillis());
        assertFalse(AccountUtils.isSessionValid(context));
        // Clearing the session makes isActive false but leaves the login flag, so isLoggedIn stays
        // true.
        AccountUtils.clearSession(context);
        assertFalse(AccountUtils.isActive(context));
        assertTrue(AccountUtils.isLoggedIn(context));
    }
}
