// Stand-in for RxHttp (rxhttp.wrapper.param.FormParam): a request whose body is form-encoded fields.
package rxhttp.wrapper.param;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class FormParam extends Param<FormParam> {

    private final List<String[]> fields = new ArrayList<>();

    public FormParam(String url, String method) {
        super(url, method);
    }

    /** A null value is sent as an empty field. */
    public FormParam add(String key, Object value) {
        fields.add(new String[]{key, value == null ? "" : String.valueOf(value)});
        return this;
    }

    public FormParam addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            add(e.getKey(), e.getValue());
        }
        return this;
    }

    @Override
    protected RequestBody getRequestBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (String[] f : fields) {
            builder.add(f[0], f[1]);
        }
        return builder.build();
    }
}
