// Stand-in for FirebaseUI Auth's FirebaseUiException: a sign-in error with its code (the stand-in never fails, so none is made).
package com.firebase.ui.auth;

public abstract class FirebaseUiException extends Exception {
    /** The error code. */
    public abstract int a();
}
