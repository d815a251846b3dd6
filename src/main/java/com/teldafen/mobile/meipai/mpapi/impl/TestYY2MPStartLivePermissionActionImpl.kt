/*
 * Checks camera and then microphone runtime permissions before going live, and reports one pass or
 * one fail to the listener. Each check returns a Completable. It completes at once when the
 * permission is already held. Otherwise it requests the permission through AndPermission,
 * completing on grant and erroring on denial. andThen chains the two checks, so any error skips
 * the rest, shows a toast and calls onFail.
 */
package com.teldafen.mobile.meipai.mpapi.impl

import android.Manifest
import android.content.Context
import com.teldafen.mobile.meipai.api.GetPermissionListener
import com.teldafen.mobile.meipai.api.YY2MPStartLivePermissionAction
import com.yanzhenjie.permission.AndPermission
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.ui.widget.toast.Toast
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * 开播权限的检测逻辑
 *
 */
class TestYY2MPStartLivePermissionActionImpl : YY2MPStartLivePermissionAction {

    companion object {
        private const val TAG = "TestYY2MPStartLivePermissionActionImpl"
    }

    override fun checkStartLivePermission(context: Context, listener: GetPermissionListener) {
        // Both Completables are built here, so both hasPermissions checks run immediately. The mic
        // request inside create only starts after the camera check completes.
        checkCameraPermission(context)
            .andThen(checkMicPermission(context))
            .subscribe(Action {
                // 都有了就给通过
                listener.onPass()
            }, Consumer {
                // 有一个以上没有就不给通过
                Toast.makeText(context, "开播需要权限，请先去设置页设置权限", 1).show()
                // Reached on the first denial, for example camera denied, so the mic is never
                // requested.
                listener.onFail()
            })
    }

    private fun checkCameraPermission(context: Context): Completable {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        if (AndPermission.hasPermissions(context, *permissions)) {
            // 有了就直接返回
            return Completable.complete()
        }

        return Completable.create { emitter ->
            // 没有就申请权限
            AndPermission.with(BasicConfig.getInstance().appContext)
                .runtime()
                .permission(*permissions)
                .onGranted {
                    emitter.onComplete()
                }
                .onDenied {
                    // A denial becomes an error, which andThen passes straight to the failure
                    // Consumer in checkStartLivePermission.
                    emitter.onError(Throwable("camera error"))
                }.start()

        }
    }

    /**
     * Same flow as the camera check, but for RECORD_AUDIO, and it only runs after the camera check
     * succeeds.
     */
    private fun checkMicPermission(context: Context): Completable {
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

        if (AndPermission.hasPermissions(context, *permissions)) {
            // 有了就直接返回
            return Completable.complete()
        }

        return Completable.create { emitter ->
            // 没有就申请权限
            AndPermission.with(BasicConfig.getInstance().appContext)
                .runtime()
                .permission(*permissions)
                .onGranted {
                    emitter.onComplete()
                }
                .onDenied {
                    emitter.onError(Throwable("mic error"))
                }.start()

        }
    }

}
