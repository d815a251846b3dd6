/* Stand-in for the host's sign-in SDK state (base type). */
package com.teldafen.mobile.magnet.core.state;

public interface State {
}
