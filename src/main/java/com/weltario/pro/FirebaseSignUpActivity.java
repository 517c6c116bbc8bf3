/*
 * Activity that signs a user in through Facebook, Google or phone via FirebaseUI, or hands email
 * sign-in to LoginActivity. Each provider's start method either reuses the current Firebase user
 * or launches a FirebaseUI flow, whose result comes back through onActivityResult and is routed by
 * request code. Every backend login path that succeeds replaces the locally stored user, sets the
 * login_status preference and calls loadProfileAndOpenMain, which stores the subscription status
 * and opens MainActivity on a fresh task. Any backend failure goes to signInFailed. The
 * progressBar and firebaseAuth fields are set in onCreate, so the start methods depend on onCreate
 * having run first.
 */
package com.weltario.pro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.network.ApiClient;
import com.weltario.pro.api.FirebaseAuthApi;
import com.weltario.pro.api.SubscriptionApi;
import com.weltario.pro.model.SubscriptionStatus;
import com.weltario.pro.model.User;
import com.weltario.pro.utils.ApiUrls;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseSignUpActivity extends AppCompatActivity {

    /**
     * Request codes tell onActivityResult which FirebaseUI flow returned: 123 for phone, 124 for
     * Facebook and 125 for Google. They must stay distinct, or one flow's result would be handled
     * by another provider's branch.
     */
    private static int PHONE_REQUEST_CODE = 123;
    private static int FACEBOOK_REQUEST_CODE = 124;
    private static int GOOGLE_REQUEST_CODE = 125;

    FirebaseAuth firebaseAuth;

    private Button phoneButton, emailButton, facebookButton, googleButton;
    private ProgressBar progressBar;
    private View backgroundView;
    /**
     * Used only by onBackPressed; the network callbacks each open their own AppDatabase instance
     * instead.
     */
    private AppDatabase userDatabase;

    /**
     * If a Firebase user is present and Y() is non-empty, skips FirebaseUI and sends the current
     * profile straight to the backend. With no current user, it launches the Facebook-only
     * FirebaseUI flow.
     */
    private void startFacebookSignIn(){
        progressBar.setVisibility(View.VISIBLE);

        if(firebaseAuth.getCurrentUser() != null){
            if(!FirebaseAuth.getInstance().getCurrentUser().Y().isEmpty()){

                // user is already signed in
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                // The photo Uri is turned into a String, or null when absent, because
                // registerFacebookUser takes a String and parses it back into a Uri.
                registerFacebookUser(user.Q(), user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString(), user.R());

            }

        } else{

            // The spinner is hidden before handing control to the FirebaseUI screen; the outcome
            // arrives later in onActivityResult.
            progressBar.setVisibility(View.GONE);

            // A single provider is listed, so the FirebaseUI intent offers only Facebook.
            List<AuthUI.IdpConfig> providers = Arrays.asList(new AuthUI.IdpConfig.FacebookBuilder().build());

            AuthUI.SignInIntentBuilder authUI = AuthUI.getInstance().createSignInIntentBuilder();
            authUI.setAvailableProviders(providers);
            authUI.a(false);

            // The result is delivered to onActivityResult with FACEBOOK_REQUEST_CODE.
            startActivityForResult(authUI.build(), FACEBOOK_REQUEST_CODE);

        }

    }

    /**
     * Same shape as startFacebookSignIn, but reusing an existing session goes through
     * loginWithGoogle, which reads the profile fields itself.
     */
    private void startGoogleSignIn(){
        progressBar.setVisibility(View.VISIBLE);

        if(firebaseAuth.getCurrentUser() != null){
            if(!FirebaseAuth.getInstance().getCurrentUser().Y().isEmpty()){
                loginWithGoogle();

            }

        } else{

            progressBar.setVisibility(View.GONE);

            List<AuthUI.IdpConfig> providers = Arrays.asList(new AuthUI.IdpConfig.GoogleBuilder().build());

            AuthUI.SignInIntentBuilder authUI = AuthUI.getInstance().createSignInIntentBuilder();
            authUI.setAvailableProviders(providers);

            startActivityForResult(authUI.build(), GOOGLE_REQUEST_CODE);

        }

    }

    /**
     * Reusing the session here requires both Y() and S() to be non-empty, because loginWithPhone
     * sends both values to the backend.
     */
    private void startPhoneSignIn(){

        progressBar.setVisibility(View.VISIBLE);

        if(firebaseAuth.getCurrentUser() != null){
            if(!FirebaseAuth.getInstance().getCurrentUser().Y().isEmpty() && !FirebaseAuth.getInstance().getCurrentUser().S().isEmpty()){
                loginWithPhone();

            }

        } else{

            progressBar.setVisibility(View.GONE);

            List<AuthUI.IdpConfig> providers = Arrays.asList(new AuthUI.IdpConfig.PhoneBuilder().build());

            AuthUI.SignInIntentBuilder authUI = AuthUI.getInstance().createSignInIntentBuilder();
            authUI.setAvailableProviders(providers);

            startActivityForResult(authUI.build(), PHONE_REQUEST_CODE);

        }

    }

    /**
     * Sends the current user's Y() value as the uid and its S() value as the phone, together with
     * AppConfig.userIdKey. The success handling matches loginWithGoogle and registerFacebookUser.
     */
    private void loginWithPhone(){
        progressBar.setVisibility(View.VISIBLE);
        String phone = FirebaseAuth.getInstance().getCurrentUser().S();
        String uid = FirebaseAuth.getInstance().getCurrentUser().Y();

        FirebaseAuthApi client = ApiClient.getClient().create(FirebaseAuthApi.class);

        Call<User> call = client.authenticateWithPhone(AppConfig.userIdKey, uid, phone);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Success needs both HTTP 200 and a body whose status equals "success"; this is a
                // case-sensitive comparison.
                if(response.code() == 200 && response.body().getStatus().equals("success")){
                    // save the user in local database
                    User user = response.body();

                    AppDatabase userDatabase = new AppDatabase(FirebaseSignUpActivity.this);
                    // The table is cleared before saving, so the local database holds only the
                    // user who just signed in.
                    userDatabase.clearUsers();
                    userDatabase.saveUser(user);

                    // The returned user's phone value is written into the static
                    // ApiUrls.favoriteUrl, which is shared with other code that reads ApiUrls.
                    ApiUrls.favoriteUrl = user.getPhone();


                    // save login in shared preferences
                    SharedPreferences.Editor loginSPEditor = getSharedPreferences("login_status", MODE_PRIVATE).edit();
                    // Sets the boolean "login_status" to true in the private preferences file that
                    // has the same name.
                    loginSPEditor.putBoolean("login_status", true); // save login status
                    loginSPEditor.apply();
                    loginSPEditor.commit();

                    // load profile and open main in activity
                    loadProfileAndOpenMain(user.getUserId());
                } else {
                    // Reached for a non-200 code or a status other than "success".
                    signInFailed();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Network or conversion failure; the user sees the same generic error as a
                // rejected login.
                signInFailed();
            }
        });
    }

    /**
     * Sends uid Y(), email R(), name Q() and the photo Uri through authenticateWithEmail; the
     * photo can be null when the account has none.
     */
    private void loginWithGoogle(){
        progressBar.setVisibility(View.VISIBLE);
        String name = FirebaseAuth.getInstance().getCurrentUser().Q();
        String email = FirebaseAuth.getInstance().getCurrentUser().R();
        Uri photoUrl = FirebaseAuth.getInstance().getCurrentUser().getPhotoUrl();
        String uid = FirebaseAuth.getInstance().getCurrentUser().Y();

        FirebaseAuthApi client = ApiClient.getClient().create(FirebaseAuthApi.class);

        Call<User> call = client.authenticateWithEmail(AppConfig.userIdKey, uid, email, name, photoUrl);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if(response.code() == 200 && response.body().getStatus().equals("success")){
                    // save the user in local database
                    User user = response.body();

                    AppDatabase userDatabase = new AppDatabase(FirebaseSignUpActivity.this);
                    userDatabase.clearUsers();
                    userDatabase.saveUser(user);

                    ApiUrls.favoriteUrl = user.getPhone();


                    // save login in shared preferences
                    SharedPreferences.Editor loginSPEditor = getSharedPreferences("login_status", MODE_PRIVATE).edit();
                    loginSPEditor.putBoolean("login_status", true); // save login status
                    loginSPEditor.apply();
                    loginSPEditor.commit();

                    // load profile and open main in activity
                    loadProfileAndOpenMain(user.getUserId());

                } else {
                    signInFailed();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                signInFailed();
            }
        });
    }

    /**
     * Dispatches on requestCode. On RESULT_OK, each branch checks the now-current Firebase user
     * and calls its backend login, or restarts that provider's start method. On any other result,
     * the FirebaseUI response decides whether to stay silent or show an error toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == PHONE_REQUEST_CODE){
            IdpResponse idpResponse = IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {
                // Successfully signed in. verify if phone number exist
                if(!FirebaseAuth.getInstance().getCurrentUser().S().isEmpty()){

                    loginWithPhone();

                } else{
                    startPhoneSignIn();
                    return;

                }

            } else {
                // Sign in failed.
                if (idpResponse == null) {
                    return;
                }
                // A value of 1 returns silently, 0 shows a toast, and any other value falls
                // through without feedback.
                if (idpResponse.b().a() == 1) {
                    return;
                }
                if (idpResponse.b().a() == 0) {
                    Toast.makeText(this, "Error !!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else if(requestCode == FACEBOOK_REQUEST_CODE){
            IdpResponse idpResponse = IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {
                // logged successfully with facebook
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // Unlike the Google branch, this passes the profile fields directly to
                // registerFacebookUser rather than re-reading them inside the callee.
                if(!user.Y().isEmpty()){
                    registerFacebookUser(user.Q(), user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString(), user.R());

                } else{
                    startFacebookSignIn();
                }
            } else {
                // Sign in failed.
                if (idpResponse == null) {
                    return;
                }
                if (idpResponse.b().a() == 1) {
                    return;
                }
                if (idpResponse.b().a() == 0) {
                    Toast.makeText(this, "Error !!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

        } else if(requestCode == GOOGLE_REQUEST_CODE){
            IdpResponse idpResponse = IdpResponse.fromResultIntent(data);

            if(resultCode == RESULT_OK){
                // On success with a non-empty Y(), loginWithGoogle reads name, email and photo
                // from the current user.
                if(!FirebaseAuth.getInstance().getCurrentUser().Y().isEmpty()){
                    loginWithGoogle();

                } else{
                    startGoogleSignIn();

                }

            } else{
                // Sign in failed.
                if (idpResponse == null) {
                    return;
                }
                if (idpResponse.b().a() == 1) {
                    return;
                }
                if (idpResponse.b().a() == 0) {
                    Toast.makeText(this, "Error !!", Toast.LENGTH_SHORT).show();
                    return;
                }

            }

        }
    }

    /**
     * If the stored session state is logged out, System.exit(0) ends the process, so the super
     * call after it is never reached. Otherwise MainActivity is opened and super.onBackPressed
     * then finishes this screen.
     */
    @Override
    public void onBackPressed() {
        // userDatabase is set in onCreate, so it is non-null whenever back can be pressed.
        if(userDatabase.getUserSession().getUserState().isLoggedOut()){
            System.exit(0);
        } else{
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The "dark" flag in the "push" preferences picks the theme. setTheme is called before
        // super.onCreate and setContentView so that the inflated views use it.
        SharedPreferences pushPreference = getSharedPreferences("push", MODE_PRIVATE);
        boolean darkMode = pushPreference.getBoolean("dark", false);

        if (darkMode) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppThemeLight);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firebase_sign_up);

        userDatabase = new AppDatabase(this);

        // log a firebase analytics event
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs a select_content analytics event that names this screen.
        Bundle params = new Bundle();
        params.putString("item_id", "id");
        params.putString("item_name", "sign_up_activity");
        params.putString("content_type", "activity");
        firebaseAnalytics.logEvent("select_content", params);

        // set a background color
        backgroundView = findViewById(R.id.background_view);

        googleButton = findViewById(R.id.google_auth);
        phoneButton = findViewById(R.id.phoneSignInBtn);
        emailButton = findViewById(R.id.emailSignInBtn);
        facebookButton = findViewById(R.id.facebookSignInBtn);

        // In dark mode the background view also gets an explicit black color on top of the dark
        // theme.
        if (darkMode) {
            backgroundView.setBackgroundColor(getResources().getColor(R.color.black));
        }

        progressBar = findViewById(R.id.phone_auth_progress_bar);

        // Assigned last; the start methods read this field, which is why they rely on onCreate
        // having completed.
        firebaseAuth = FirebaseAuth.getInstance();
    }

    /**
     * Email sign-in does not use FirebaseUI and simply opens LoginActivity. This method and the
     * next three are public and take one View, the signature android:onClick handlers require.
     */
    public void signInWithEmail(View view) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void signInWithFacebook(View view) {
        startFacebookSignIn();
    }

    public void signInWithGoogle(View view) {
        startGoogleSignIn();
    }

    public void signInWithPhone(View view) {
        startPhoneSignIn();
    }

    /**
     * Uses the current user's Y() as the uid and posts the name, email and photo (parsed back to a
     * Uri, or null) through authenticateWithProfile. Its success path matches the other two
     * logins.
     */
    private void registerFacebookUser(String username, String photoUrl, String email){
        progressBar.setVisibility(View.VISIBLE);

        String uid = FirebaseAuth.getInstance().getCurrentUser().Y();

        FirebaseAuthApi client = ApiClient.getClient().create(FirebaseAuthApi.class);

        Call<User> call = client.authenticateWithProfile(AppConfig.userIdKey, uid, username, email, photoUrl == null ? null : Uri.parse(photoUrl));
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                if(response.code() == 200 && response.body().getStatus().equals("success")){
                    // save the user in local database
                    User user = response.body();

                    AppDatabase userDatabase = new AppDatabase(FirebaseSignUpActivity.this);
                    userDatabase.clearUsers();
                    userDatabase.saveUser(user);

                    ApiUrls.favoriteUrl = user.getPhone();


                    // save login in shared preferences
                    SharedPreferences.Editor loginSPEditor = getSharedPreferences("login_status", MODE_PRIVATE).edit();
                    loginSPEditor.putBoolean("login_status", true); // save login status
                    loginSPEditor.apply();
                    loginSPEditor.commit();

                    // load profile and open main in activity
                    loadProfileAndOpenMain(user.getUserId());

                } else {
                    signInFailed();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                signInFailed();
            }
        });

    }

    /**
     * Last step of every successful login. It fetches the subscription for the backend user id,
     * replaces the locally stored subscription and opens MainActivity.
     */
    public void loadProfileAndOpenMain(String userId){

        SubscriptionApi subscriptionApi = ApiClient.getClient().create(SubscriptionApi.class);

        Call<SubscriptionStatus> subscriptionStatusCall = subscriptionApi.fetchSubscriptionStatus(AppConfig.userIdKey, userId);
        subscriptionStatusCall.enqueue(new Callback<SubscriptionStatus>() {
            @Override
            public void onResponse(Call<SubscriptionStatus> call, Response<SubscriptionStatus> response) {

                // Only checks for 200 and a non-null body; unlike the login calls, no status field
                // is examined.
                if(response.code() == 200 && response.body() != null){

                    // save user subscription here
                    SubscriptionStatus subscriptionStatus = response.body();
                    AppDatabase appDatabase = new AppDatabase(FirebaseSignUpActivity.this);
                    appDatabase.clearSubscription();
                    appDatabase.saveSubscription(subscriptionStatus);

                    Intent intent = new Intent(FirebaseSignUpActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task, so
                    // back cannot return to this sign-in screen; finish() also closes this
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                    progressBar.setVisibility(View.GONE);

                } else {
                    signInFailed();
                }

            }

            @Override
            public void onFailure(Call<SubscriptionStatus> call, Throwable t) {
                // The stack trace is printed before the shared error handling runs.
                t.printStackTrace();
                signInFailed();
            }
        });

    }

    /**
     * Common failure handler for all network callbacks: it hides the spinner so the buttons can be
     * used again and shows a generic error toast.
     */
    private void signInFailed() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, "Error !!", Toast.LENGTH_SHORT).show();
    }
}
