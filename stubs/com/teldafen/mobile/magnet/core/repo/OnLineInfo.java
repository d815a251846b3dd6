/* Stand-in for the host's sign-in SDK record of the account's online sessions (one item per device). */
package com.teldafen.mobile.magnet.core.repo;

import java.util.ArrayList;
import java.util.List;

public class OnLineInfo {
    public List<Object> onLineItems = new ArrayList<>();
}
