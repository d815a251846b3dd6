/*
 * Drives the Meipai report popup for anchors and audience members and forwards each submitted
 * choice to MeipaiReportCore. The dialog lives in the inherited mReportPopupDialog, with the
 * chosen reason in reportReason. The dialog with the sound item is built in init. Audience reports
 * swap in a dialog without the sound-violation item and set dialogWithoutSound, so the next anchor
 * report rebuilds the full dialog. Anchor reports take a screenshot first and then open the
 * dialog. The item click listener stores the picked reason, and the before-report listener reads
 * it. destroy releases the screenshot subscriptions.
 */
package com.teldafen.mobile.meipai.report

import android.app.Activity
import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.pk.utils.TimeUtil
import com.yy.mobile.ui.basicfunction.report.ReportModule
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog
import com.yy.mobile.uniondif.LiveKitAppidManager
import com.yy.mobile.util.log.MLog
import com.yymobile.core.basechannel.SoundReportHelper
import io.reactivex.disposables.CompositeDisposable

/**
 *
 * @Description:         美拍专用信息举报界面 处理逻辑
 */

class MeipaiReportModule(activity: Activity) : ReportModule(activity) {
    companion object {
        const val TAG = "MeipaiReportModule"
    }

    /**
     * Holds the screenshot subscriptions from reportAnchor so that destroy can dispose them.
     */
    private val disposables = CompositeDisposable()

    private var dialogWithoutSound = false

    init {
        initReportPopupDialog()
        // Configures the shared SoundReportHelper when the module is created. The voice download
        // base URL carries the LiveKit appid and ends with an open uid= parameter.
        SoundReportHelper.voiceBaseUrl("http://audiosnapshot.example/report_download?appid=${LiveKitAppidManager.liveKitAppid}&uid=")
        SoundReportHelper.timeToRecord(30000)
    }

    fun reportAnchor(reportUid: Long, nickname: String) {
        disposables.add(screenshotAndSave()
            .onErrorReturn {
                MLog.error(
                    TAG,
                    "reportAnchor: processing -> error = $it"
                )
                ""
            }
            .subscribe({
                // The report time is fixed when the dialog opens, not when the user submits.
                val createTime = TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")
                initReportPopupDialog()
                mReportPopupDialog.setBeforeReportListener {
                    // This is read at submit time, so it reflects whatever recording
                    // SoundReportHelper holds then.
                    val voiceUrl = SoundReportHelper.getInstance().recordUrl
                    MeipaiReportCore.reportAnchor(
                        reportUid,
                        it,
                        voiceUrl,
                        reportReason,
                        createTime
                    )
                    false
                }
                mReportPopupDialog.show()
            }) { error ->
                MLog.error(
                    TAG,
                    "error = $error"
                )
            })
    }

    fun reportChatAudience(
        reportUid: Long,
        speak: List<String>
    ) {
        // A new dialog is built on every call. It replaces any dialog made by
        // initReportPopupDialog, so a later anchor report builds its dialog again with the
        // sound item.
        initReportPopupDialogWithoutSound()
        mReportPopupDialog.setBeforeReportListener {
            MeipaiReportCore.reportChatAudience(reportUid, it, speak, reportReason)
            false
        }
        mReportPopupDialog.show()
    }

    fun reportNormalAudience(
        reportUid: Long
    ) {
        initReportPopupDialogWithoutSound()
        mReportPopupDialog.setBeforeReportListener {
            MeipaiReportCore.reportNormalAudience(reportUid, it, reportReason)
            false
        }
        mReportPopupDialog.show()
    }

    private fun initReportPopupDialog() {
        // Built once, and again when an audience report replaced it with a dialog without sound.
        if (mReportPopupDialog == null || dialogWithoutSound) {
            dialogWithoutSound = false
            mReportPopupDialog = ReportPopupDialog(getActivity(), true)
            // reportReason starts empty for each new dialog, so a report sent without picking an
            // item passes an empty reason.
            reportReason = ""
            (mReportPopupDialog as ReportPopupDialog).setOnReportItemClickListener { _, reason ->
                if (getActivity() != null) {
                    reportReason = reason
                }
            }
            (mReportPopupDialog as ReportPopupDialog).setCancelable(true)
            (mReportPopupDialog as ReportPopupDialog).setCanceledOnTouchOutside(true)
        }
    }

    private fun initReportPopupDialogWithoutSound() {
        dialogWithoutSound = true
        mReportPopupDialog = ReportPopupDialog(getActivity(), true) {
            // The sound-violation item is removed by matching its displayed text against the
            // string resource.
            it.filterNot { item -> item.mText == getActivity().getString(R.string.str_report_button_sound_violation) }
        }
        reportReason = ""
        (mReportPopupDialog as ReportPopupDialog).setOnReportItemClickListener { _, reason ->
            if (getActivity() != null) {
                reportReason = reason
            }
        }
        (mReportPopupDialog as ReportPopupDialog).setCancelable(true)
        (mReportPopupDialog as ReportPopupDialog).setCanceledOnTouchOutside(true)
    }

    override fun destroy() {
        super.destroy()
        disposables.dispose()
    }
}
