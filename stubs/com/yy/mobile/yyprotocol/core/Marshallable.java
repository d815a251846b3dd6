/* Stand-in for the host's protocol Marshallable: a value that writes itself to a Pack and reads itself from an Unpack. */
package com.yy.mobile.yyprotocol.core;

public interface Marshallable {
    void marshall(Pack pack);

    void unmarshall(Unpack unpack);
}
