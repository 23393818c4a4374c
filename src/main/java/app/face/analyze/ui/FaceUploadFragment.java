/*
 * Single-photo upload screen: tapping either the photo or the add area asks the host
 * FaceAnalyzeActivity to open its photo-choosing dialog with one request code. The host then shows
 * the chosen image through setPicBitmap. The host reference is taken in onCreate, which runs
 * before the views and their click listeners are created.
 */
package app.face.analyze.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.base.core.BaseFragment;

import com.jalvabex.baselib.widget.imageview.QMUIRadiusImageView;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.ui.activity.FaceAnalyzeActivity;

public class FaceUploadFragment extends BaseFragment implements View.OnClickListener {

    public QMUIRadiusImageView picView;
    public View addPicView;
    public FaceAnalyzeActivity activity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_face_analyze_upload_pic;
    }

    @Override
    public void initViews(View root) {
        picView = root.findViewById(R.id.iv_pic);
        addPicView = root.findViewById(R.id.fl_add_pic);

        picView.setOnClickListener(this);
        addPicView.setOnClickListener(this);
        initExtra();
    }

    /**
     * Does not store the bitmap; a null value or a call before initViews leaves the view
     * unchanged.
     */
    public void setPicBitmap(Bitmap bitmap) {
        if (picView != null && bitmap != null) {
            picView.setImageBitmap(bitmap);
        }
    }

    public final void initExtra() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two ids fall through to the same action, so the photo and the add area behave
            // the same way.
            case R.id.iv_pic:
            case R.id.fl_add_pic:
                if (activity != null) {
                    activity.showBottomSelectDialogForPhoto(FaceAnalyzeActivity.REQUEST_PICK_IMAGE_FOR_HEAD);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the couple fragments, this is assigned after super.onCreate, but it still runs
        // before any click is possible; the cast throws if the host is another activity type.
        activity = (FaceAnalyzeActivity) getActivity();

    }
}
