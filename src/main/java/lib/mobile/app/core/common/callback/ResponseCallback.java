package lib.mobile.app.core.common.callback;

/**
 * Receives the parsed answer of a successful request.
 */
public interface ResponseCallback {

    void onSuccess(Object o);
}
