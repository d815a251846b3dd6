/* Stand-in for the host's mock-data helper: made-up names for test broadcasts. */
package com.yy.mobile.util.test;

import java.util.Random;

public class NameProvider {

    private static final Random RANDOM = new Random();

    private static String pick(String prefix) {
        return prefix + (1 + RANDOM.nextInt(99));
    }

    public String getNickName() {
        return pick("user");
    }

    public String getGiftName() {
        return pick("gift");
    }

    public String getGroupName() {
        return pick("group");
    }
}
