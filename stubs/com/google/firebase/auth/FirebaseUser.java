// Stand-in for Firebase Auth's FirebaseUser: the user the stand-in sign-in screen signed in.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid, name, email, phone;

    public FirebaseUser(String uid, String name, String email, String phone) {
        this.uid = uid;
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    /** The uid. */
    public String Y() {
        return uid;
    }

    /** The display name ("" when none). */
    public String Q() {
        return name;
    }

    /** The e-mail ("" when none). */
    public String R() {
        return email;
    }

    /** The phone number ("" when none). */
    public String S() {
        return phone;
    }

    /** No provider behind the stand-in: no photo. */
    public Uri getPhotoUrl() {
        return null;
    }
}
