// Stand-in for RxHttp (rxhttp.wrapper.exception.HttpStatusCodeException): the server answered with an HTTP
// status outside 200..299.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public class HttpStatusCodeException extends IOException {

    private final int statusCode;
    private final String requestMethod;
    private final String requestUrl;
    private final String result;

    public HttpStatusCodeException(Response response, String result) {
        super(response.message());
        this.statusCode = response.code();
        this.requestMethod = response.request().method();
        this.requestUrl = response.request().url().toString();
        this.result = result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /** The response body text. */
    public String getResult() {
        return result;
    }

    @Override
    public String getLocalizedMessage() {
        return String.valueOf(statusCode);
    }

    @Override
    public String toString() {
        return getClass().getName() + ": " + requestMethod + " " + requestUrl
                + "\nCode=" + statusCode + " message=" + getMessage() + "\n" + result;
    }
}
