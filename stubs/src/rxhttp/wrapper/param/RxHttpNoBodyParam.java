// Stand-in for RxHttp (rxhttp.wrapper.param.RxHttpNoBodyParam): what RxHttp.get(...) hands back.
package rxhttp.wrapper.param;

public class RxHttpNoBodyParam extends RxHttp<NoBodyParam, RxHttpNoBodyParam> {

    public RxHttpNoBodyParam(NoBodyParam param) {
        super(param);
    }
}
