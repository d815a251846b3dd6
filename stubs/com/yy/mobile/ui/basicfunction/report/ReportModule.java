/* Stand-in for the host's report module: owns the report sheet and the chosen reason for one activity; the screen shot is not rebuilt (empty path). */
package com.yy.mobile.ui.basicfunction.report;

import android.app.Activity;

import com.yy.mobile.ui.widget.dialog.ReportPopupDialog;

import io.reactivex.Single;

public class ReportModule {

    private final Activity mActivity;

    protected ReportPopupDialog mReportPopupDialog;

    /** The reason chosen in the sheet. */
    protected String reportReason = "";

    public ReportModule(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /** Path of a saved screen shot of the activity; the host's capture is not rebuilt, so empty. */
    public Single<String> screenshotAndSave() {
        return Single.just("");
    }

    public void destroy() {
        if (mReportPopupDialog != null && mReportPopupDialog.isShowing()) {
            mReportPopupDialog.dismiss();
        }
        mReportPopupDialog = null;
    }
}
