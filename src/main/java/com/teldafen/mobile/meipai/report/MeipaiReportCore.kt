/*
 * Sends Meipai report requests about an anchor or an audience member. The three public entry
 * points only pick a type code (1 for anchors, 2 for audiences) and supply a voice URL, speech
 * lines and a time, then hand off to report. report first fetches the current video info and
 * builds a PReportReq from login, network, device and channel data. It then sends the request
 * through the ent core and shows a success or failure toast. The calls return nothing to the
 * caller.
 */
package com.teldafen.mobile.meipai.report

import android.annotation.SuppressLint
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.channel.videoinfo.MPVideoInfoMgr
import com.teldafen.mobile.meipai.pk.utils.TimeUtil
import com.yy.ent.mobile.meipai.report.dto.pb.nano.MeiPaiReport
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.util.NetworkUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.statistic.IHiidoStatisticCore

/**
 *
 * @Description:         美拍专用信息举报界面 处理逻辑
 */
object MeipaiReportCore {
    const val TAG = "MeipaiReportModule"

    /**
     * Anchor reports are the only ones that carry a voice URL and a caller-given report time.
     */
    fun reportAnchor(
        reportUid: Long,
        reportTypeParam: Int,
        voiceUrlParam: String,
        reasonReport: String,
        reportTime: String,
        extendInfoParam: Map<String, String> = emptyMap()
    ) {
        report(
            reportUid,
            1,
            reportTypeParam,
            voiceUrlParam,
            emptyList(),
            reasonReport,
            reportTime,
            extendInfoParam
        )
    }

    fun reportNormalAudience(
        reportUid: Long,
        reportTypeParam: Int,
        reasonReport: String,
        extendInfoParam: Map<String, String> = emptyMap()
    ) {
        report(
            reportUid,
            2,
            reportTypeParam,
            "",
            emptyList(),
            reasonReport,
            null,
            extendInfoParam
        )
    }

    fun reportChatAudience(
        reportUid: Long,
        reportTypeParam: Int,
        speaksRecord: List<String>,
        reasonReport: String,
        extendInfoParam: Map<String, String> = emptyMap()
    ) {
        report(
            reportUid,
            2,
            reportTypeParam,
            "",
            speaksRecord,
            reasonReport,
            null,
            extendInfoParam
        )
    }

    /**
     * The subscription is not kept, so nothing here can cancel a report once started.
     */
    @SuppressLint("CheckResult")
    private fun report(
        reportUid: Long,
        typeParam: Int,
        reportTypeParam: Int,
        voiceUrlParam: String,
        speaksRecord: List<String>,
        reasonReport: String,
        createTime: String?,
        extendInfoParam: Map<String, String>
    ) {
        MPVideoInfoMgr.queryCurrentVideoInfo()
            .flatMap {
                val req = MeiPaiReport.PReportReq()
                req.uid = LoginUtil.getUid()
                req.reportedUid = reportUid
                req.type = typeParam
                req.reportType = reportTypeParam
                req.voiceUrl = voiceUrlParam
                // Empty lines are dropped before the last five are kept, so [a, "", b, c, d, e, f]
                // becomes [b, c, d, e, f].
                req.speaks = speaksRecord.filter { it.isNotEmpty() }.takeLast(5).toTypedArray()
                req.reason = reasonReport

                req.uidIp = NetworkUtils.getIpDnsInfo().ip
                req.uidDeviceId =
                        ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).getDeviceId(BasicConfig.getInstance().appContext)
                // When the logged-in user owns the channel, the id comes from the anchor live
                // core, falling back to empty when that core or its anchor info is null. Otherwise
                // it comes from the queried video info.
                req.videoId = if (LoginUtil.getUid() == ICoreManagerBase.getChannelLinkCore().channelOwUid) {
                    ICoreManagerBase.getCore(IAnchorLiveCore::class.java)?.currentAnchorInfo?.actid ?: ""
                } else {
                    it.actid
                }
                req.videoTitle = ICoreManagerBase.getChannelLinkCore().currentChannelInfo.channelName
                req.extendInfo = extendInfoParam
                // A null time, as audience reports pass, means the moment the request is built.
                req.reportTime = createTime ?: TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")
                MLog.info(
                    TAG,
                    "meipai report: requese = $req"
                )
                ICoreManagerBase.getEntCore().sendAsSingle(MeiPaiReport.PReportResp::class.java, req)
            }
            .subscribe({
                MLog.info(
                    TAG,
                    "report response: $it"
                )
                // A non-zero result is only logged, with no toast.
                if (it.result == 0) {
                    SingleToastUtil.showToast(R.string.str_report_success_new)
                }
            }) {
                // Reached when the video info query fails, when building the request throws, or
                // when the send fails.
                MLog.info(
                    TAG,
                    "report failed, the reason is: ${it.message}"
                )
                SingleToastUtil.showToast(R.string.str_report_failed)
            }
    }
}
