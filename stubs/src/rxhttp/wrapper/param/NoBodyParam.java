// Stand-in for RxHttp (rxhttp.wrapper.param.NoBodyParam): a request without a body (GET).
package rxhttp.wrapper.param;

import okhttp3.RequestBody;

public class NoBodyParam extends Param<NoBodyParam> {

    public NoBodyParam(String url, String method) {
        super(url, method);
    }

    @Override
    protected RequestBody getRequestBody() {
        return null;
    }
}
