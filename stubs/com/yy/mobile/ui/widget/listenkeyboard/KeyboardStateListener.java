/* Stand-in for the host's soft-keyboard listener: told when the keyboard shows (true) or hides (false). */
package com.yy.mobile.ui.widget.listenkeyboard;

public interface KeyboardStateListener {
    void stateChange(boolean show);
}
