// Stand-in for FirebaseUI Auth's FirebaseUiException: a sign-in error with its code.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {
    private final int code;

    public FirebaseUiException(int code) {
        this.code = code;
    }

    /** The error code. */
    public int a() {
        return code;
    }
}
