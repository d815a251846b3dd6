/* Stand-in for the host media framework's effect pre-process listener. */
package com.yy.mediaframework.facedetection;

public interface IPreProcessListener {
    void animationCallbackBlock(String effectName, int arg1, int arg2);

    void onPreProcessStatus(int status);
}
