/*
 * Uploads a local cover image in two steps. It requests an upload token named after the file, and
 * if a token comes back it hands the file and token to the upload core and forwards that call's
 * result stream. A null or empty token ends the stream with a PreviewException. DartsRegister
 * registers the class as the IStartLivePreviewCore implementation.
 */
package com.teldafen.mobile.meipai.preview.core

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.pluginstartlive.startlivecore.IStartLivePreviewCore
import com.yy.mobile.pluginstartlive.viewmodel.PreviewException
import com.yy.mobile.ui.utils.StringUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.Photo
import com.yymobile.core.upload.IBs2Core
import io.reactivex.Flowable
import java.io.File

@DartsRegister(dependent = IStartLivePreviewCore::class)
class StartLivePreviewCoreImpl : IStartLivePreviewCore {
    companion object{
        const val TAG = "StartLivePreviewCoreImpl"
    }

    override fun uploadCover(localPath: String): Flowable<String> {
         // The token request resolves IBs2Core through ICoreManagerBase, while the upload resolves
         // it through CoreFactory.
         return ICoreManagerBase.getCore(IBs2Core::class.java).getBs2TokenReq(generateFileName(localPath))
                .flatMap{ bs2TokenReqEvent ->
                    val result: Int = bs2TokenReqEvent.ret
                    val token: String? = bs2TokenReqEvent.token
                    MLog.info(StartLivePreviewCoreImpl.TAG,  "-- StartLivePreviewCoreImpl result = $result, token = $token")
                    if (!StringUtil.isNullOrEmpty(token)) {
                        val info = Photo()
                        info.photoFile = File(localPath)
                        info.token = token
                        CoreFactory.getCore(IBs2Core::class.java).uploadPhoto(info)
                    } else {
                        // The error type is set to String so both branches return the same stream
                        // type for flatMap.
                        Flowable.error<String>(PreviewException("getBs2Token fail"))
                    }
                }
    }


    /**
     * 图片名字
     */
    private fun generateFileName(filePath: String): String {
        val file = File(filePath)
        // A missing file gives an empty name, and that name is still sent in the token request.
        return if (file.exists()) {
            file.name
        } else {
            ""
        }
    }
}
