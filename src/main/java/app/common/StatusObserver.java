/*
 * Maps an Rx stream's outcome onto a pending JS callback: each emitted item sends "1" and an error
 * sends "0" through the request's handler under its key, while subscription and completion send
 * nothing.
 */
package app.common;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

//订阅结果：成功回传 "1"，失败回传 "0"
public class StatusObserver implements Observer<Object> {

    public final WebBridgeHandler.PendingJsCallback request;

    public StatusObserver(WebBridgeHandler.PendingJsCallback request) {
        this.request = request;

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object obj) {
        request.handler.callbackJs(request.key, "1");
    }

    @Override
    public void onError(Throwable e) {
        request.handler.callbackJs(request.key, "0");
    }

    @Override
    public void onComplete() {

    }
}
