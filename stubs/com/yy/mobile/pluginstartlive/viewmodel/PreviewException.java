/* Stand-in for the host's start-live preview error. */
package com.yy.mobile.pluginstartlive.viewmodel;

public class PreviewException extends Exception {
    public PreviewException(String message) {
        super(message);
    }
}
