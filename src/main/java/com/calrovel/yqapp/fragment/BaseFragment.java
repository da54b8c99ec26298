/*
 * Base for platform fragments that keeps the attached context, a caller-set bundle and location
 * bean, and a running flag driven by pause and resume. The flag gates disPlayProgress, which
 * closes any open ColaProgress before showing a new one, while dismissDialog closes and forgets
 * it. mToastString shows a centered custom toast through the stored context.
 */
package com.calrovel.yqapp.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.baidu.BaiduLocationBean;
import com.calrovel.yqapp.wight.ColaProgress;

public class BaseFragment extends android.app.Fragment {

    /**
     * Set by either onAttach overload; mToastString inflates and builds its toast with it, so
     * toasts need the fragment attached first.
     */
    private Context mContent = null;
    private Bundle mBundle = null;
    protected ColaProgress progressDialog;
    /**
     * True from creation and after onResume, false after onPause; disPlayProgress reads it so no
     * dialog is opened while paused.
     */
    public boolean ActiviisRuning = true;
    private BaiduLocationBean baiduLocationBean;

    public void setBundle(Bundle mBundle) {
        this.mBundle = mBundle;
    }

    public Bundle getBundle() {
        return this.mBundle;
    }


    public BaiduLocationBean getBaiduLocationBean() {
        return baiduLocationBean;
    }

    public void setBaiduLocationBean(BaiduLocationBean baiduLocationBean) {
        this.baiduLocationBean = baiduLocationBean;
    }

    @Override
    public void onAttach(Context context) {
        mContent = context;
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContent = activity;

    }

    @Override
    public void onPause() {
        super.onPause();
        ActiviisRuning = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActiviisRuning = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows name in the title_dialog_name view of title_dialog_view and hides the number view with
     * GONE, so it takes no space in the centered toast.
     */
    public void mToastString(String name) {
        Toast toast = new Toast(mContent);
        View view = View.inflate(mContent, R.layout.title_dialog_view, null);
        TextView title_dialog_name = (TextView) view.findViewById(R.id.title_dialog_name);
        TextView title_dialog_num = (TextView) view.findViewById(R.id.title_dialog_num);
        title_dialog_name.setText(name);
        title_dialog_num.setVisibility(View.GONE);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示进度条
     */
    public void disPlayProgress(Context context, String msg) {
        // While paused the call does nothing and leaves any dialog already open.
        if (ActiviisRuning) {
            // An open dialog is closed first, so a new call replaces it rather than stacking a
            // second one.
            if (progressDialog != null) {
                dismissDialog();
            }
            progressDialog = ColaProgress.show(context, msg, true, false, null);
        }
    }

    /**
     * 取消dialog
     */

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference lets dismissDialog be called again safely and tells
            // disPlayProgress that nothing is open.
            progressDialog = null;
        }
    }
}
