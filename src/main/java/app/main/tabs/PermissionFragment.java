/*
 * Abstract base for tab fragments that hands runtime permission results to whichever callback is
 * stored in permissionListener. It also declares what each tab must supply: layout, title and icon
 * resource ids plus view setup hooks. The lifecycle overrides here only call super.
 */
package app.main.tabs;

import app.base.core.BaseFragment;
import app.log.PermissionUtil;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 支持权限申请的fragment.
 */
public abstract class PermissionFragment extends BaseFragment {

    /**
     * Must be assigned before a permission request is made; while it is null, incoming results are
     * silently dropped.
     */
    public PermissionUtil.PermissionCallback permissionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go only to the listener; the superclass handler is not called here.
        if (permissionListener != null) {
            permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public abstract int getLayoutId();

    public abstract int getTitleId();

    public abstract int getTabIconId();

    /**
     * Default does nothing, so subclasses override it only when they need to react to leaving the
     * tab.
     */
    public void onTabPause() {
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void bindViews(View contentView);
}
