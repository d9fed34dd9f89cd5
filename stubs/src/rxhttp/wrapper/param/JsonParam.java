// Stand-in for RxHttp (rxhttp.wrapper.param.JsonParam): a request whose body is one JSON object.
package rxhttp.wrapper.param;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonParam extends Param<JsonParam> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private final JsonObject body = new JsonObject();

    public JsonParam(String url, String method) {
        super(url, method);
    }

    public JsonParam add(String key, Object value) {
        body.add(key, GSON.toJsonTree(value));
        return this;
    }

    /** Adds every member of a JSON object given as text, e.g. JSONObject().toString(). */
    public JsonParam addAll(String jsonObject) {
        return addAll(GSON.fromJson(jsonObject, JsonObject.class));
    }

    public JsonParam addAll(JsonObject jsonObject) {
        for (Map.Entry<String, JsonElement> e : jsonObject.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return this;
    }

    public JsonParam addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            add(e.getKey(), e.getValue());
        }
        return this;
    }

    public JsonObject getBody() {
        return body;
    }

    @Override
    protected RequestBody getRequestBody() {
        // This stub always writes the body with its own plain Gson, while RxHttp's JsonParam
        // serializes through the converter set for the request or the app.
        return RequestBody.create(GSON.toJson(body), JSON);
    }
}
