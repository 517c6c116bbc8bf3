// Stand-in for FirebaseUI Auth's IdpResponse: the result that the stand-in SignInActivity returns.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    private IdpResponse() {
    }

    /** null when the sign-in screen was backed out of (no result data). */
    public static IdpResponse fromResultIntent(Intent data) {
        return data == null || !data.hasExtra(SignInActivity.PROVIDER) ? null : new IdpResponse();
    }

    /** The error; the stand-in never fails, so null. */
    public FirebaseUiException b() {
        return null;
    }
}
