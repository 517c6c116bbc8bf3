package com.weltario.pro;

import static com.weltario.pro.testutil.StubServerRule.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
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

@RunWith(RobolectricTestRunner.class)
public class FirebaseSignUpActivityTest {
    @Rule
    public final StubServerRule server = new StubServerRule();
    private final AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
    private final SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login_status", 0);

    @After
    public void signOut() {
        FirebaseAuth.getInstance().updateCurrentUser(null);
    }

    @Test
    public void eachProviderSignsInNewAndKnownUsersAndOpensMain() throws Exception {
        FirebaseUser alex = new FirebaseUser("firebase-alex", "Alex Active", "alex@example.com", "+15550101");
        int newId = 3;
        for (int button : new int[]{R.id.phoneSignInBtn, R.id.google_auth, R.id.facebookSignInBtn}) {
            for (boolean known : new boolean[]{false, true}) {
                FirebaseUser user = known ? alex : new FirebaseUser("uid-" + newId, "Nia New", "nia@example.com", "+15550200");
                String userId = known ? "1" : String.valueOf(newId++);
                FirebaseSignUpActivity activity = signIn(button, user, Activity.RESULT_OK);
                StubServerRule.idleMainUntil(activity::isFinishing);
                opened(activity, MainActivity.class);
                assertEquals(userId, db.getUserSession().getUserId());
                assertEquals(known ? "active" : "inactive", db.getSubscription().getStatus());
                assertTrue(login.getBoolean("login_status", false));
                login.edit().clear().commit();
                db.clearUsers();
                db.clearSubscriptions();
            }
        }
    }

    @Test
    public void cancelledSignInStaysOnScreen() {
        FirebaseSignUpActivity activity = signIn(R.id.google_auth, null, Activity.RESULT_CANCELED);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(db.getUserSession().getUserState().isLoggedOut());
    }

    @Test
    public void backWithStoredUserOpensMain() {
        db.saveUser(new Gson().fromJson("{\"user_id\":\"1\"}", User.class));
        FirebaseSignUpActivity activity = Robolectric.buildActivity(FirebaseSignUpActivity.class).setup().get();
        activity.onBackPressed();
        opened(activity, MainActivity.class);
    }

    /** Taps the provider's button, then answers the stand-in sign-in screen it opened as if the user signed in or backed out. */
    private FirebaseSignUpActivity signIn(int button, FirebaseUser user, int result) {
        FirebaseAuth.getInstance().updateCurrentUser(null);
        FirebaseSignUpActivity activity = Robolectric.buildActivity(FirebaseSignUpActivity.class).setup().get();
        activity.findViewById(button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        opened(activity, SignInActivity.class);
        FirebaseAuth.getInstance().updateCurrentUser(user);
        shadowOf(activity).receiveResult(request, result, null);
        return activity;
    }
}
