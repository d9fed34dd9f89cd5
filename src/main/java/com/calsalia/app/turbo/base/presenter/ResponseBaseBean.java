package com.calsalia.app.turbo.base.presenter;

/**
 * The platform's response envelope (code "200" is success) without its data; subclasses add data.
 */
public class ResponseBaseBean extends BaseBean {

    public static final String SUCCESS_CODE = "200";

    public String code;

    public String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(code);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code='" + code + "', message='" + message + "'}";
    }
}
