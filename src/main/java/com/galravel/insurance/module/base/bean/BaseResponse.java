package com.galravel.insurance.module.base.bean;

/**
 * The server's answer to every call: a code (200 on success), a message and the data.
 */
public class BaseResponse<T> {
    public static final int CODE_SUCCESS = 200;

    private Integer code;
    private String message;
    private T data;

    public boolean success() {
        // A missing code counts as failure. The comparison unboxes, so any Integer equal to 200
        // passes.
        return code != null && code == CODE_SUCCESS;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
