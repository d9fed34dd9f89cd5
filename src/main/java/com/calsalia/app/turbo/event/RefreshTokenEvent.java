package com.calsalia.app.turbo.event;

/**
 * Result of the token refresh at launch. FLAG_REFRESHED: new tokens are stored; FLAG_NO_LOGIN: there is no
 * valid login (no refresh token, or the server rejected it); FLAG_NOT_REACHED: the server could not be asked,
 * the stored login is kept.
 */
public class RefreshTokenEvent extends BaseEvent {

    public static final int FLAG_REFRESHED = 1;
    public static final int FLAG_NO_LOGIN = 2;
    public static final int FLAG_NOT_REACHED = 3;

    public int flag;

    public RefreshTokenEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public String toString() {
        return "RefreshTokenEvent{flag=" + flag + '}';
    }
}
