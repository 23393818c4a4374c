/*
 * Base for the app's activities. It inflates the layout from getLayoutId, keeps the activity
 * registered in ActivityStack from create to destroy, and tints the status bar unless a subclass
 * turns that off. It also passes permission results to one settable callback, sends openWeb calls
 * to BrowserActivity, and reports each touch release through the onUserTouchUp hook.
 */
package com.jaldaria.android.faceai.common.base;

import app.log.PermissionUtil;
import app.api.callback.ValueCallback;
import app.dialog.GetCoinDialog;
import app.base.core.ActivityStack;
import app.api.service.UserApiImpl;
import app.user.UserManager;
import ui.statusbar.util.StatusBarUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvabex.baselib.activity.SuperFragmentActivity;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.mapping.CommonResult;
import com.jaldaria.android.faceai.common.ui.activity.BrowserActivity;

public abstract class BaseFragmentActivity extends SuperFragmentActivity {

    /**
     * Called in onCreate right after super.onCreate, so subclasses must return a valid layout
     * before any view lookup.
     */
    public abstract int getLayoutId();


    /**
     * Only one receiver is held: a later setOnRequestPermissionsListener replaces an earlier one,
     * and results are dropped while it is null.
     */
    public PermissionUtil.PermissionCallback permissionListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        ActivityStack.getInstance().addActivity(this);


        if(isStatusBarTintEnabled()){
        StatusBarUtil.setColor(this,getResources().getColor(R.color.statusbar_background));
        }

    }

    /**
     * 状态栏是否启用
     */
    public boolean isStatusBarTintEnabled() {
        // Subclasses return false to skip StatusBarUtil.setColor in onCreate.
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }
    @Override
    public void onDestroy() {
        try {
            // Exceptions are ignored so that super.onDestroy still runs.
            ActivityStack.getInstance().removeActivity(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
    /**
     * 打开普通网页
     */
    public void openWeb(String url) {
        openWeb(url, null);
    }

    public void setOnRequestPermissionsListener(PermissionUtil.PermissionCallback permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionListener != null) {
            permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void openWeb(String url, Object extra) {
        openWeb(url, null, extra);
    }

    /**
     * 打开网页
     */
    public void openWeb(final String url, String reportId, Object extra) {
        // With no report id the page opens at once. Otherwise removeReport runs first, and the
        // page opens only after a result code of 0, with the profile refreshed before opening.
        if (TextUtils.isEmpty(reportId)) {

            BrowserActivity.openActivity(this, null, url);
        } else {
            final BaseFragmentActivity that = this;
            new UserApiImpl().removeReport(new ValueCallback<CommonResult>() {
                @Override
                public void onResult(CommonResult commonResult) {
                    if(commonResult.code==0 ){
                        UserManager.getInstance().refreshProfile();
                        BrowserActivity.openActivity(that, null, url);
                    }else {
                        String errorMsg = commonResult.msg;
                        GetCoinDialog dialog = new GetCoinDialog(BaseFragmentActivity.this);
                        dialog.message = errorMsg;
                        dialog.show();
                    }

                }
                @Override
                public void onError(String s) {
                }
            }, reportId);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP triggers the hook; its return value is ignored, and every event still
        // goes on to super.
        if(ev.getAction()==MotionEvent.ACTION_UP){
            onUserTouchUp();
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean onUserTouchUp(){
        // The default does nothing; subclasses override it to react after a touch release.
        return false;
    }
}
