package lib.mobile.app.core.data.store;

import lib.mobile.app.core.common.util.SpUtils;

/**
 * The access token of the MVP session.
 */
public final class TokenStore {

    public static final String KEY_ACCESS_TOKEN = "user_access_token";

    private TokenStore() {
    }

    /** The stored access token, null when there is none. */
    public static String getAccessToken() {
        return SpUtils.getString(KEY_ACCESS_TOKEN);
    }
}
