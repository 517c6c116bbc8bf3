/*
 * Robolectric tests of LoginActivity against the StubServerRule's answers. The login helper builds
 * the screen, fills email and password and clicks sign in, without waiting. One test checks a
 * successful sign-in: the screen finishes, MainActivity is opened, and the user session,
 * subscription and login_status preference are stored. The other test checks that an empty field
 * is flagged, that a rejected password shows a toast, and that nothing is stored in either case.
 */
package com.weltario.pro;

import static com.weltario.pro.testutil.StubServerRule.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.testutil.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void rightPasswordSignsInAndOpensMain() throws Exception {
        LoginActivity activity = login("alex@example.com", "alex-pass");
        // Finishing the activity is the sign-in result the test waits for, since the request
        // completes asynchronously.
        StubServerRule.idleMainUntil(activity::isFinishing);
        opened(activity, MainActivity.class);
        AppDatabase db = new AppDatabase(activity);
        // After sign-in, AppDatabase holds user id "1" and an active subscription.
        assertEquals("1", db.getUserSession().getUserId());
        assertEquals("active", db.getSubscription().getStatus());
        assertTrue(activity.getSharedPreferences("login_status", 0).getBoolean("login_status", false));
    }

    @Test
    public void emptyFieldOrWrongPasswordSaysSoAndStays() throws Exception {
        LoginActivity activity = login("alex@example.com", "");
        EditText password = activity.findViewById(R.id.password);
        // The empty-password error is checked with no idling, so it must be set during the click
        // handler itself, before any request.
        assertEquals(activity.getString(R.string.login_field_required), String.valueOf(password.getError()));
        password.setText("casey-pass");
        activity.findViewById(R.id.signin).performClick();
        // A rejected password answers asynchronously, so the test waits for a toast to appear.
        StubServerRule.idleMainUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.wrong_login), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After the failure, the screen stays open, the stored session is logged out and the
        // login_status flag is still false.
        assertTrue(new AppDatabase(activity).getUserSession().getUserState().isLoggedOut());
        assertFalse(activity.getSharedPreferences("login_status", 0).getBoolean("login_status", false));
    }

    private LoginActivity login(String email, String password) {
        // The helper does not idle the main looper, so each caller decides what to wait for after
        // the click.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.signin).performClick();
        return activity;
    }
}
