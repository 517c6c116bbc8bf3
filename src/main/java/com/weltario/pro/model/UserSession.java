package com.weltario.pro.model;

/** The session of the stored user; logged out while no user is stored. */
public class UserSession {
    public enum UserState {
        LOGGED_IN, LOGGED_OUT;

        public boolean isLoggedOut() {
            return this == LOGGED_OUT;
        }
    }

    private final User user;

    public UserSession(User user) {
        this.user = user;
    }

    public UserState getUserState() {
        return user == null ? UserState.LOGGED_OUT : UserState.LOGGED_IN;
    }

    public String getUserId() {
        return user == null ? null : user.getUserId();
    }

    public String getSessionToken() {
        return user == null ? null : user.getSessionToken();
    }
}
