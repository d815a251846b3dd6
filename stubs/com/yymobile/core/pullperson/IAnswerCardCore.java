/* Stand-in for the host's answer-card (quiz) core. */
package com.yymobile.core.pullperson;

import com.yymobile.core.IBaseCore;

public interface IAnswerCardCore extends IBaseCore {
    Object getAnswerCardState();

    int getState();

    void queryAnswerCardState();
}
