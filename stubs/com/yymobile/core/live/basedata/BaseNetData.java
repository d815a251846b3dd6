/* Stand-in for the host's HTTP reply envelope: a result code, a message and the data (Gson-mapped). */
package com.yymobile.core.live.basedata;

public class BaseNetData<T> {
    public int code;
    public String message;
    public T data;

    public T getData() {
        return data;
    }
}
