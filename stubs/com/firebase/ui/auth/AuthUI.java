// Stand-in for FirebaseUI Auth (AuthUI): the sign-in intent opens the stand-in SignInActivity.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig(SignInActivity.PHONE);
            }
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig("facebook.com");
            }
        }
    }

    public class SignInIntentBuilder {
        private String providerId = SignInActivity.PHONE;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            providerId = providers.get(0).providerId;
            return this;
        }

        /** Smart Lock on or off: there is none behind the stand-in. */
        public SignInIntentBuilder a(boolean enabled) {
            return this;
        }

        public Intent build() {
            return new Intent(application(), SignInActivity.class).putExtra(SignInActivity.PROVIDER, providerId);
        }
    }

    // Like the real one (which takes it from FirebaseApp), the builder gets no Context from its caller.
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
