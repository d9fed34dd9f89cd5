// Stand-in for RxHttp (rxhttp.wrapper.param.RxHttpFormParam): what RxHttp.postForm(...) hands back.
package rxhttp.wrapper.param;

import java.util.Map;

public class RxHttpFormParam extends RxHttp<FormParam, RxHttpFormParam> {

    public RxHttpFormParam(FormParam param) {
        super(param);
    }

    public RxHttpFormParam add(String key, Object value) {
        param.add(key, value);
        return this;
    }

    public RxHttpFormParam addAll(Map<String, ?> map) {
        param.addAll(map);
        return this;
    }
}
