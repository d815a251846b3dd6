/*
 * Queues large-gift messages in a priority queue, highest gift value first. Each arrival and each
 * end of an animation starts an AsyncTask that drains the queue on a worker thread while the
 * tracked memory usage stays under a budget. For each message, the listener supplies a decoder.
 * The decoder says whether the gift must claim the free image player, then loads a target. Targets
 * are grouped per decoder and handed over on the UI thread in onPostExecute. Gifts that find the
 * player taken are put back for a later pass. Usage and the player flag are shared between threads
 * through synchronized accessors, and clear resets both.
 */
package com.teldafen.mobile.meipai.gift.dispatcher;

import android.os.AsyncTask;

import com.teldafen.mobile.meipai.gift.ARGiftManager;
import com.teldafen.mobile.meipai.gift.animation.decoder.INGiftAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.decoder.sub.LiveARAnimateDecoder;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftARTarget;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftTarget;
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage;
import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;
import com.teldafen.mobile.meipai.gift.controller.GiftAnimateController;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.mobilelive.IMobileLiveCore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 大礼物的消息分发
 */
public class GiftMessageDispatcher implements IGiftMessageDispatcher {

	public interface IGiftDispatcherListener {

		INGiftAnimateDecoder findDecoderDealGiftMessage(GiftMessage giftMessage);
	}

	public static class DispatcherAttachMessage {

		public int arg1;
	}

	public static class GiftDispatchMessage {

		public boolean isNeedDispatch;//是否需要占用空闲播放器参与分发
		public GiftRule rule;
	}

	private static final String TAG = "GiftMessageDispatcher";
	/**
	 * Dispatch budget is a fifth of the maximum heap, divided by 4. For example, a heap of
	 * 268435456 gives about 53.7 million, then about 13.4 million. Draining stops once
	 * mCurrentGiftSize reaches it.
	 */
	private static final long MAX_GIFT_SIZE = (long) (Runtime.getRuntime().maxMemory() * 0.2f) / 4;

	/**
	 * The head is the highest-valued gift, and capacity 10 is only the initial size. The
	 * comparator returns rhs − lhs: for values 5 and 9 it gives 9 − 5 = 4 > 0, so 9 is polled
	 * first.
	 */
	private PriorityBlockingQueue<GiftMessage> mLargeGiftMessages = new PriorityBlockingQueue<GiftMessage>(10, new Comparator<GiftMessage>() {
		@Override
		public int compare(GiftMessage lhs, GiftMessage rhs) {
			return GiftAnimateController.getGiftValue(rhs) - GiftAnimateController.getGiftValue(lhs);
		}
	});

	/**
	 * May be null. Then findDecoderDealGiftMessage returns null and every polled message is
	 * dropped.
	 */
	private IGiftDispatcherListener mListener;
	private volatile long mCurrentGiftSize = 0;

	/**
	 * At most one gift per background pass claims it. It becomes true again through
	 * callHasEmptyImagePlayer or clear.
	 */
	private volatile boolean mHasEmptyImagePlayer = true;    //true，有空闲播放器

	public GiftMessageDispatcher(IGiftDispatcherListener listener) {
		mListener = listener;
	}

	@Override
	public boolean receivedGiftMessage(GiftMessage giftMessage) {
		if (giftMessage != null) {
			mLargeGiftMessages.add(giftMessage);
		}
		doLargeGiftAnimation();
		return true;
	}

	@Override
	public boolean receivedGiftMessage(ArrayList<GiftMessage> giftMessageArrayList) {
		if (giftMessageArrayList != null) {
			mLargeGiftMessages.addAll(giftMessageArrayList);
		}
		doLargeGiftAnimation();
		return true;
	}

	@Override
	public void callOnGiftImageAnimDismisss() {
		doLargeGiftAnimation();
	}

	@Override
	public INGiftAnimateDecoder findDecoderDealGiftMessage(GiftMessage giftMessage) {
		return mListener != null ? mListener.findDecoderDealGiftMessage(giftMessage) : null;
	}

	public synchronized boolean isCurrentStateSatisfyDispatch() {
		return mCurrentGiftSize < MAX_GIFT_SIZE;
	}

	public synchronized long getMemoryUsage() {
		return mCurrentGiftSize;
	}

	public synchronized void addMemoryUsage(long usage) {
		mCurrentGiftSize += usage;
	}

	public synchronized void reduceMemoryUsage(long usage) {
		mCurrentGiftSize -= usage;
	}

	public synchronized void setMemorySizeZero() {
		mCurrentGiftSize = 0;
	}

	public synchronized void callHasEmptyImagePlayer() {
		mHasEmptyImagePlayer = true;
	}

	public synchronized void setHasEmptyImagePlayer(boolean value) {
		mHasEmptyImagePlayer = value;
	}

	public synchronized boolean isHasEmptyImagePlayer() {
		return mHasEmptyImagePlayer;
	}

	/**
	 * Starts a pass only if something is queued and usage is under budget. A new task is built
	 * each time because an AsyncTask instance runs only once. Anything thrown while starting it is
	 * caught and ignored.
	 */
	private void doLargeGiftAnimation() {
		if (mLargeGiftMessages.size() > 0 && isCurrentStateSatisfyDispatch()) {
			try {
				new LoadGiftResourceTask().execute();
			} catch (Throwable e) {
			}
		}
	}

	private class LoadGiftResourceTask extends AsyncTask<GiftMessage, Void, Boolean> {

		private LinkedHashMap<INGiftAnimateDecoder, ArrayList<GiftTarget>> largeGiftTargets;
		private GiftMessage whenTypeIsLargeExtendAR;

		/**
		 * Runs on a worker thread and polls gifts in value order until the queue is empty or usage
		 * reaches the budget.
		 */
		@Override
		protected Boolean doInBackground(GiftMessage... params) {
			MLog.info(TAG, "doInBackground" + Thread.currentThread().getName(), new Object[0]);
			LinkedHashMap<INGiftAnimateDecoder, ArrayList<GiftTarget>> giftTargets = null;
			whenTypeIsLargeExtendAR = null;
			ArrayList<GiftMessage> noDispatchGiftMessages = null;
			long dispatchSize = 0;
			// Local copy of the flag. Once one gift claims the player, later gifts that need it in
			// this pass are deferred.
			boolean hasEmptyImagePlayer = isHasEmptyImagePlayer();
			// The bound is re-read on every iteration, so usage added through addMemoryUsage
			// meanwhile ends the loop early.
			while (!mLargeGiftMessages.isEmpty() && (getMemoryUsage() + dispatchSize) < MAX_GIFT_SIZE) {
				GiftMessage queueGift = mLargeGiftMessages.poll();
				// A message with no decoder, or whose decoder returns no dispatch message, is
				// polled and dropped, not re-queued.
				INGiftAnimateDecoder iGiftDecoder = findDecoderDealGiftMessage(queueGift);
				if (iGiftDecoder != null) {   //找到了能处理该礼物的解码器
					GiftDispatchMessage dispatchMsg = iGiftDecoder.checkGiftNeedWatitForDispatch(queueGift); //检测礼物是否需要分发

					if (dispatchMsg != null) {
						if (dispatchMsg.isNeedDispatch) {   //当前礼物需要参与分发
							if (!hasEmptyImagePlayer) {    //目前播放器个数不足
								if (noDispatchGiftMessages == null) {
									noDispatchGiftMessages = new ArrayList<GiftMessage>();
								}

								// Deferred gifts stay out of the queue until the loop ends;
								// otherwise poll would return them again within this pass.
								noDispatchGiftMessages.add(queueGift);

								continue;  //这个礼物不做分发
							} else {
								hasEmptyImagePlayer = false;     //占用空闲的播放器
								setHasEmptyImagePlayer(hasEmptyImagePlayer);
							}
						}

						GiftTarget largeGiftTarget = iGiftDecoder.loadGiftImageTarget(queueGift, dispatchMsg.rule);  //加载资源并封装成一个Target

						if (largeGiftTarget == null) {  //加载失败时释放占用的播放器
							if (dispatchMsg.isNeedDispatch) {
								callHasEmptyImagePlayer();
							}
							continue;
						}

						// Overwritten by every gift that loads, null included, so only the last
						// loaded gift's value reaches showARWithLargeGift.
						whenTypeIsLargeExtendAR = queueGift.getWhenTypeIsLargeExtendAR();

						// Each decoder is handed the targets of its own gifts.
						if (giftTargets == null) {
							// LinkedHashMap keeps decoders in first-seen order, the order
							// onPostExecute hands the lists out.
							giftTargets = new LinkedHashMap<INGiftAnimateDecoder, ArrayList<GiftTarget>>();
						}
						ArrayList<GiftTarget> decoderTargets = giftTargets.get(iGiftDecoder);
						if (decoderTargets == null) {
							decoderTargets = new ArrayList<GiftTarget>();
							giftTargets.put(iGiftDecoder, decoderTargets);
						}

						DispatcherAttachMessage dispatcherAttachMessage = new DispatcherAttachMessage();
						// arg1 is the index this target will take in its decoder's targets.
						dispatcherAttachMessage.arg1 = decoderTargets.size();
						iGiftDecoder.doSomeWithGiftTargetByDispatcher(largeGiftTarget, dispatcherAttachMessage);

						decoderTargets.add(largeGiftTarget);    //后台线程里面进行添加到任务队列里面，后续UI线程里面执行展示

						if (queueGift.getWhenTypeIsLargeExtendAR() != null){
							// Gift type 7 also starts the AR effect through ARGiftManager. This
							// happens only when isLoginUserMobileLive() is true, and it runs on
							// the worker thread.
							if(queueGift.getWhenTypeIsLargeExtendAR().getGift_type() == 7){
								if(ICoreManagerBase.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
									String resource_ar = queueGift.getWhenTypeIsLargeExtendAR().getResource_ar();
									MLog.info(TAG, "arResPath = " + resource_ar, new Object[0]);
									ARGiftManager.Holder.manager.startGift(queueGift.getGiftId(), resource_ar);
								}
							}
						}
					}
				}
			}

			// Re-added only after the loop so this pass cannot poll them again. They wait for a
			// later pass, such as one started by callOnGiftImageAnimDismisss.
			if (noDispatchGiftMessages != null) {      //把因为播放器不足的礼物重新添加到队列里面
				mLargeGiftMessages.addAll(noDispatchGiftMessages);
			}
			// The field carries the grouped targets from the worker thread to onPostExecute.
			largeGiftTargets = giftTargets;
			MLog.info(TAG, "doInBackground end", new Object[0]);
			return true;
		}

		/**
		 * Runs on the UI thread. The AR target goes to its decoder first, then each decoder
		 * receives its whole list in one addGiftTargetToGroup call. The Boolean result is always
		 * true and is not read.
		 */
		@Override
		protected void onPostExecute(Boolean havedTasks) {
			showARWithLargeGift();   //当全屏触发大AR特效时，将对应ar特效添加到自己的gift队列中，后续与其他动画一起处理
			if (largeGiftTargets != null) {
				for (Map.Entry<INGiftAnimateDecoder, ArrayList<GiftTarget>> decoderTargets : largeGiftTargets.entrySet()) {
					decoderTargets.getKey().addGiftTargetToGroup(decoderTargets.getValue());   //将任务添加到任务队列中
				}
			}
		}

		private void showARWithLargeGift() {
			if (null != whenTypeIsLargeExtendAR) {
				// The listener must return a LiveARAnimateDecoder here or the cast throws. The AR
				// target uses the message's local path as material and the rule from the decoder's
				// check.
				LiveARAnimateDecoder arAnimateDecoder = (LiveARAnimateDecoder) findDecoderDealGiftMessage(whenTypeIsLargeExtendAR);
				if (null != arAnimateDecoder) {
					GiftDispatchMessage whenTypeIsLargeExtendArGDM = arAnimateDecoder.checkGiftNeedWatitForDispatch(whenTypeIsLargeExtendAR);
					if (null != whenTypeIsLargeExtendArGDM) {
						GiftARTarget giftARTarget = new GiftARTarget(false);
						giftARTarget.setARMaterialPath(whenTypeIsLargeExtendAR.getGiftLocalPath());
						giftARTarget.setGiftRule(whenTypeIsLargeExtendArGDM.rule);
						arAnimateDecoder.addGiftTargetToGroup(giftARTarget);
					}
				}
			}
		}
	}

	/**
	 * Does not stop a task already running, so its targets still reach the decoders in
	 * onPostExecute.
	 */
	@Override
	public void clear() {
		setMemorySizeZero();
		mLargeGiftMessages.clear();
		callHasEmptyImagePlayer();
	}

	@Override
	public void release() {
		clear();
	}
}
