/* Stand-in for the host's HTTP error: a failed request, with the HTTP status when there was one. */
package com.yy.mobile.http;

public class RequestError extends Exception {

    private final int statusCode;

    public RequestError(String message, Throwable cause) {
        this(message, 0, cause);
    }

    public RequestError(String message, int statusCode, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    /** The HTTP status, 0 when no response came back. */
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "RequestError{status=" + statusCode + ", message=" + getMessage()
                + (getCause() == null ? "" : ", cause=" + getCause()) + "}";
    }
}
