/* Stand-in for the host's mobile client header definitions: only the header keys the plug-in names. */
package com.yymobile.core.ent.protos;

public class PMobcli {
    public static class MobHead {
        public enum KeyEnum {
            Tag_MobileActName_key(1),
            Tag_MobileAct_id(2);

            private final int value;

            KeyEnum(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
