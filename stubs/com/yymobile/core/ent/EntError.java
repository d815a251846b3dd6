/* Stand-in for the host's EntError: the error an ent protocol request fails with. */
package com.yymobile.core.ent;

public class EntError extends RuntimeException {
    public EntError(String message) {
        super(message);
    }
}
