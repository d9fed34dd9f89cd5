// Stand-in for RxHttp (rxhttp.wrapper.parse.Parser): turns an OkHttp response into the value a request awaits.
package rxhttp.wrapper.parse;

import java.io.IOException;

import okhttp3.Response;

public interface Parser<T> {

    /** Reads the whole response (the caller closes it afterwards) and returns the parsed value or throws. */
    T onParse(Response response) throws IOException;
}
