/*
 * Holds gift-claim counters copied from a call-info response and works out how many more gifts the
 * user may claim. update copies every field from the message and marks that a response has
 * arrived, which isRequestIsCallBack reports. The three counter fields are volatile, so a write on
 * one thread is visible to reads on another.
 */
package com.teldafen.mobile.meipai.popularity.model;

import com.teldafen.mobile.meipai.popularity.api.MeiPaiCallApiProtocols;

public class PopularityGiftModel {
	public int result;
	public int giftId;
	public volatile int userGiftNumLimit;//用户可领或已领数量上限。
	public volatile int userGetGiftNum;//用户已领礼物的数量
	public volatile int userGiftNum;
	public int TimerInterval;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public int getUserGiftNumLimit() {
		return userGiftNumLimit;
	}

	public void setUserGiftNumLimit(int userGiftNumLimit) {
		this.userGiftNumLimit = userGiftNumLimit;
	}

	public int getUserGetGiftNum() {
		return userGetGiftNum;
	}

	public void setUserGetGiftNum(int userGetGiftNum) {
		this.userGetGiftNum = userGetGiftNum;
	}

	public int getUserGiftNum() {
		return userGiftNum;
	}

	public void setUserGiftNum(int userGiftNum) {
		this.userGiftNum = userGiftNum;
	}

	public int getTimerInterval() {
		return TimerInterval;
	}

	public void setTimerInterval(int timerInterval) {
		TimerInterval = timerInterval;
	}
	/**
	 * Stays false until update receives its first non-null message, and nothing here sets it back.
	 */
	private boolean requestIsCallBack = false;
	
	public boolean isRequestIsCallBack() {
		return requestIsCallBack;
	}

	public void update(MeiPaiCallApiProtocols.MeiPaiCallInfoRsp message){
		// A null message leaves every field and the arrival flag as they were.
		if(message==null){
			return;
		}
		requestIsCallBack=true;
		result=message.result.intValue();
		giftId=message.giftId.intValue();
		userGiftNumLimit=message.userGiftNumLimit.intValue();
		userGetGiftNum=message.userGetGiftNum.intValue();
		userGiftNum=message.userGiftNum.intValue();
		TimerInterval=message.TimerInterval.intValue();
	}

	/**
	 * Limit minus the number already claimed. For example, a limit of 5 with 3 claimed gives 2.
	 * The result is not clamped, so it goes negative when the claimed count is above the limit.
	 */
	public int getAllowGetCount(){
		return userGiftNumLimit-userGetGiftNum;
	}
}
