package com.weltario.pro;

import static com.weltario.pro.testutil.StubServerRule.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.model.User;
import com.weltario.pro.testutil.StubServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirebaseSignUpActivityTest {
    @Rule
    public final StubServerRule server = new StubServerRule();
    /**
     * Local user and subscription store, checked and cleared between rounds.
     */
    private final AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
    /**
     * The screen records a finished sign-in under "login_status" in these preferences.
     */
    private final SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login_status", 0);

    @After
    public void signOut() {
        FirebaseAuth.getInstance().updateCurrentUser(null);
    }

    @Test
    public void eachProviderSignsInNewAndKnownUsersAndOpensMain() throws Exception {
        // Ids 1 and 2 belong to users the server already knows, so new users get 3, 4 and 5, one
        // for each provider.
        int newId = 3;
        for (int button : new int[]{R.id.phoneSignInBtn, R.id.google_auth, R.id.facebookSignInBtn}) {
            boolean phone = button == R.id.phoneSignInBtn;
            for (boolean known : new boolean[]{false, true}) {
                // typed into the form: the server's Alex by his phone number or Casey by her e-mail, else a new user
                String userId = known ? (phone ? "1" : "2") : String.valueOf(newId++);
                String typed = known ? (phone ? "+15550101" : "casey@example.com") : (phone ? "+1555020" + userId : "nia" + userId + "@example.com");
                // The phone form has one field; the others take a name and then an e-mail.
                FirebaseSignUpActivity activity = signIn(button, phone ? new String[]{typed} : new String[]{"Nia New", typed});
                StubServerRule.idleMainUntil(activity::isFinishing);
                opened(activity, MainActivity.class);
                assertEquals(userId, db.getUserSession().getUserId());
                // Of all these users, only the known phone user has an active subscription.
                assertEquals(known && phone ? "active" : "inactive", db.getSubscription().getStatus());
                assertTrue(login.getBoolean("login_status", false));
                // Clearing the preferences, user and subscription lets the next round start as a
                // first sign-in.
                login.edit().clear().commit();
                db.clearUsers();
                db.clearSubscription();
            }
        }
    }

    @Test
    public void refusedOrFailedSignInStopsAndSaysSo() throws Exception {
        // With a key the server does not accept, the sign-in is refused with 401.
        AppConfig.userIdKey = "not-the-servers-key";
        FirebaseSignUpActivity activity = signIn(R.id.phoneSignInBtn, "+15550101");
        assertSignInFailed(activity); // refused (401)
        ShadowToast.reset();
        server.stop();
        // The Firebase user from the first try is still set, so this tap goes straight to the
        // stopped server.
        activity.findViewById(R.id.phoneSignInBtn).performClick();
        assertSignInFailed(activity); // still signed in, the server is gone: one attempt, no retries behind the error
    }

    private static void assertSignInFailed(FirebaseSignUpActivity activity) throws Exception {
        // Waits for the first toast, because the failure is reported asynchronously.
        StubServerRule.idleMainUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error !!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.phone_auth_progress_bar).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelledSignInStaysOnScreen() {
        // Nothing typed, so the form is backed out of.
        FirebaseSignUpActivity activity = signIn(R.id.google_auth);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A cancelled sign-in leaves the session logged out.
        assertTrue(db.getUserSession().getUserState().isLoggedOut());
    }

    @Test
    public void backWithStoredUserOpensMain() {
        // A user with id 1 already stored lets back go to the main screen.
        db.saveUser(new Gson().fromJson("{\"user_id\":\"1\"}", User.class));
        FirebaseSignUpActivity activity = Robolectric.buildActivity(FirebaseSignUpActivity.class).setup().get();
        activity.onBackPressed();
        opened(activity, MainActivity.class);
    }

    /** Taps the provider's button and answers the stand-in sign-in form it opened: types and signs in, or backs out with nothing typed. */
    private FirebaseSignUpActivity signIn(int button, String... typed) {
        // Each attempt starts signed out, whatever the last round left.
        FirebaseAuth.getInstance().updateCurrentUser(null);
        FirebaseSignUpActivity activity = Robolectric.buildActivity(FirebaseSignUpActivity.class).setup().get();
        activity.findViewById(button).performClick();
        // The button starts the sign-in form for a result; its intent is reused to open the form
        // and to return its answer.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        opened(activity, SignInActivity.class);
        SignInActivity form = server.open(SignInActivity.class, request);
        // The form's fields are the children of its content view's first child.
        ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        // Types values in order into each EditText and taps every Button. The loop is skipped
        // entirely when nothing is typed.
        for (int i = 0, t = 0; i < fields.getChildCount() && typed.length > 0; i++) {
            View field = fields.getChildAt(i);
            if (field instanceof EditText) ((EditText) field).setText(typed[t++]);
            else if (field instanceof Button) field.performClick();
        }
        if (typed.length == 0) form.onBackPressed();
        // Hands the form's result code and intent back to the screen, as the system would.
        shadowOf(activity).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        return activity;
    }
}
