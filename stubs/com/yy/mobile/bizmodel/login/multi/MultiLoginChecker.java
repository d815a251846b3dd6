/* Stand-in for the host's multi-login check base: the error raised when the account is online elsewhere. */
package com.yy.mobile.bizmodel.login.multi;

import io.reactivex.Single;

public class MultiLoginChecker {

    /** The account is logged in on another device. */
    public static class MultiLoginException extends Exception {
        public MultiLoginException() {
            super("the account is logged in on another device");
        }

        public MultiLoginException(String message) {
            super(message);
        }
    }

    /**
     * Asks whether this user may go on; the host's server check is not rebuilt, so the answer is
     * yes (no other login).
     */
    public Single<Boolean> checkMultiLogin(long uid) {
        return Single.just(true);
    }
}
