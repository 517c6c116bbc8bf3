/*
 * Signs a user in with e-mail and password and, once the backend confirms, stores the account and
 * moves to MainActivity. login checks the fields and posts them. On success it replaces the stored
 * user, sets the "login_status" preference and hands the user id to openMain. openMain refreshes
 * the stored subscription and then starts MainActivity on a cleared task. Every failure along the
 * way goes to fail.
 */
package com.weltario.pro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weltario.pro.api.LoginApi;
import com.weltario.pro.api.SubscriptionApi;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.model.SubscriptionStatus;
import com.weltario.pro.model.User;
import com.weltario.pro.network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** E-mail and password sign-in; on success the user, login status and subscription are saved and MainActivity opens. */
public class LoginActivity extends AppCompatActivity {

    private EditText emailField, passwordField;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme comes from the "dark" flag in the "push" preferences and must be set before
        // super.onCreate and setContentView so that the views inflate with it.
        boolean darkMode = getSharedPreferences("push", MODE_PRIVATE).getBoolean("dark", false);
        setTheme(darkMode ? R.style.AppThemeDark : R.style.AppThemeLight);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailField = findViewById(R.id.email);
        passwordField = findViewById(R.id.password);
        progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.signin).setOnClickListener(v -> login());
    }

    private void login() {
        // Only the e-mail is trimmed; the password is sent exactly as typed.
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString();
        // When both fields are empty, only the e-mail field gets the error; the progress bar stays
        // hidden and no request goes out.
        if (email.isEmpty() || password.isEmpty()) {
            (email.isEmpty() ? emailField : passwordField).setError(getString(R.string.login_field_required));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getClient().create(LoginApi.class).login(AppConfig.userIdKey, email, password).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                // Success needs all three: HTTP 200, a parsed body and a status of "success"; a
                // 200 whose body has any other status still shows wrong_login.
                if (response.code() != 200 || user == null || !"success".equals(user.getStatus())) {
                    fail(getString(R.string.wrong_login));
                    return;
                }
                // The old user record is removed before the new one is written, and the login flag
                // is set before the subscription request, so both stay saved even if that request
                // fails.
                AppDatabase database = new AppDatabase(LoginActivity.this);
                database.clearUsers();
                database.saveUser(user);
                SharedPreferences.Editor editor = getSharedPreferences("login_status", MODE_PRIVATE).edit();
                editor.putBoolean("login_status", true);
                editor.apply();
                openMain(user.getUserId());
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                fail(t.getMessage());
            }
        });
    }

    private void openMain(String userId) {
        // Runs after the user is saved; any response leads on to MainActivity, and only the stored
        // subscription depends on its code.
        ApiClient.getClient().create(SubscriptionApi.class).fetchSubscriptionStatus(AppConfig.userIdKey, userId)
                .enqueue(new Callback<SubscriptionStatus>() {
                    @Override
                    public void onResponse(Call<SubscriptionStatus> call, Response<SubscriptionStatus> response) {
                        AppDatabase database = new AppDatabase(LoginActivity.this);
                        // The stored subscription is cleared on every response, so a non-200 reply
                        // leaves none stored rather than an earlier one.
                        database.clearSubscription();
                        if (response.code() == 200 && response.body() != null) {
                            database.saveSubscription(response.body());
                        }
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // A new task with the old one cleared removes this screen and anything
                        // beneath it, so back does not return to sign-in.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(Call<SubscriptionStatus> call, Throwable t) {
                        // A failed call keeps the user on this screen, although the user and the
                        // login flag are already stored.
                        fail(t.getMessage());
                    }
                });
    }

    /**
     * Every failure path ends here; the fields keep what was typed, so the user can try again.
     */
    private void fail(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
