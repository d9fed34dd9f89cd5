// Stand-in for RxHttp (rxhttp.wrapper.param.Param): one HTTP request being put together (method, url, query,
// headers, body), turned into an OkHttp Request against the base URL.
package rxhttp.wrapper.param;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import rxhttp.RxHttpPlugins;

public abstract class Param<P extends Param<P>> {

    private final String method;
    private String url;
    private final List<String[]> queries = new ArrayList<>();
    private final Headers.Builder headers = new Headers.Builder();

    protected Param(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    protected final P self() {
        return (P) this;
    }

    public String getMethod() {
        return method;
    }

    /** The path or URL as given; relative ones are resolved against the base URL when the request is built. */
    public String getSimpleUrl() {
        return url;
    }

    public P setUrl(String url) {
        this.url = url;
        return self();
    }

    /** A null value sends the key with no value ("?key"). */
    public P addQuery(String key, Object value) {
        queries.add(new String[]{key, value == null ? null : String.valueOf(value)});
        return self();
    }

    public P addAllQuery(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            addQuery(e.getKey(), e.getValue());
        }
        return self();
    }

    public P addHeader(String key, String value) {
        headers.add(key, value);
        return self();
    }

    public P setHeader(String key, String value) {
        headers.set(key, value);
        return self();
    }

    public String getHeader(String key) {
        return headers.get(key);
    }

    /** The full URL: relative paths resolved (RFC 3986) against the base URL, then the query added. */
    public HttpUrl getHttpUrl() {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute == null) {
            HttpUrl base = HttpUrl.get(RxHttpPlugins.getDomain());
            absolute = base.resolve(url);
            if (absolute == null) {
                throw new IllegalArgumentException("cannot resolve '" + url + "' against " + base);
            }
        }
        HttpUrl.Builder builder = absolute.newBuilder();
        for (String[] q : queries) {
            builder.addQueryParameter(q[0], q[1]);
        }
        return builder.build();
    }

    /** The body to send, or null for a request without one. */
    protected abstract RequestBody getRequestBody();

    public Request buildRequest() {
        return new Request.Builder()
                .url(getHttpUrl())
                .headers(headers.build())
                .method(method, getRequestBody())
                .build();
    }
}
