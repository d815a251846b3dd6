/* Stand-in for the host's video filter core interface (the plug-in implements it). */
package com.yy.mobile.pluginstartlive.startlivecore;

public interface IVideoFilterCore {
    void init();
}
