/*
 * Stand-in for the rxeasyhttp library (com.zhouyou:rxeasyhttp), which Maven Central does not serve.
 * A working replacement over OkHttp 3.12: only the members this project calls, under their real names.
 */
package com.zhouyou.http.callback;

import android.app.Dialog;
import android.content.DialogInterface;

import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;

import okhttp3.Call;

/**
 * A CallBack that shows the dialog of an {@link IProgressDialog} while the request runs (from
 * onStart until onError/onCompleted). When the dialog is cancelable, cancelling it cancels the
 * request, and no further callback runs.
 */
public abstract class ProgressDialogCallBack<T> extends CallBack<T> {
    private final IProgressDialog progressDialog;
    private Dialog dialog;
    private boolean isShowProgress = true;
    private Call call;

    /**
     * @param progressDialog supplies the dialog
     * @param isShowProgress whether the dialog is shown at all
     * @param isCancel       whether the user may cancel the dialog (and with it the request)
     */
    public ProgressDialogCallBack(IProgressDialog progressDialog, boolean isShowProgress, boolean isCancel) {
        this.progressDialog = progressDialog;
        this.isShowProgress = isShowProgress;
        init(isCancel);
    }

    private void init(boolean isCancel) {
        if (progressDialog == null) {
            return;
        }
        dialog = progressDialog.getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(isCancel);
        if (isCancel) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    onCancelProgress();
                }
            });
        }
    }

    private void showProgress() {
        if (isShowProgress && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissProgress() {
        if (isShowProgress && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        showProgress();
    }

    @Override
    public void onCompleted() {
        dismissProgress();
    }

    @Override
    public void onError(ApiException e) {
        dismissProgress();
    }

    /** The dialog was cancelled: cancel the running request. */
    public void onCancelProgress() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /** Links the running request to this callback so that cancelling the dialog cancels it. */
    public void subscription(Call call) {
        this.call = call;
    }
}
