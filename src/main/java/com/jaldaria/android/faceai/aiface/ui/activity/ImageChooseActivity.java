/*
 * Lets the user crop, rotate or reset a photo given by file path, and returns the clipped image as
 * compressed bytes. openActivityForResult passes the path in an extra; onCreate reads it and loads
 * the bitmap into ClipPhotoLayout. Choosing clips and compresses the image, puts the bytes in the
 * result with RESULT_OK and leaves. Cancelling leaves without setting a result.
 */
package com.jaldaria.android.faceai.aiface.ui.activity;

import app.base.lib.util.ActivityUtil;
import app.log.BitmapUtil;
import app.log.LogUtil;
import app.util.LoadingDialogHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.ui.commonview.ClipPhotoLayout;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;

public class ImageChooseActivity extends BaseToolbarFragmentActivity implements View.OnClickListener {

    public static final String logTag = ImageChooseActivity.class.getSimpleName();

    /**
     * FaceAnalyzeActivity reads the result under KEY_INTENT_PIC_BYTE_ARRAY, which has the same
     * value.
     */
    public static final String KEY_PIC_BYTE_ARRAY = "pic_byte_array";
    /**
     * Carries the absolute path of the source image, not bitmap data.
     */
    public static final String KEY_PUT_BITMAP_DATA_VALUE = "pic_path";

    public ClipPhotoLayout clipPhotoLayout;
    public TextView cancelButton;
    public TextView chooseButton;
    public ImageView rotateButton;
    public TextView resetButton;
    public String imagePath;
    public Bitmap originalBitmap;
    public Dialog progressDialog;

    /**
     * The screen slides in with dlg_bottom_in, and the caller gets the clipped bytes in
     * onActivityResult under requestCode.
     */
    public static void openActivityForResult(Activity activity, String absolutePath, int requestCode) {
        Intent intent = new Intent(activity, ImageChooseActivity.class);
        intent.putExtra(KEY_PUT_BITMAP_DATA_VALUE, absolutePath);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.dlg_bottom_in, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_choose;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path must be read before setupImageAndListeners loads it, and that setup uses the
        // views assigned in initView.
        prepareOnCreate();
        readImagePathFromIntent();
        setupImageAndListeners();
    }

    @Override
    public void initData() {

    }

    public final void prepareOnCreate() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        clipPhotoLayout = findViewById(R.id.layout_clip_photo);
        cancelButton = findViewById(R.id.text_view_cancel);
        chooseButton = findViewById(R.id.text_view_choose);
        rotateButton = findViewById(R.id.image_view_rotate);
        resetButton = findViewById(R.id.text_view_reset);
    }

    public final void setupImageAndListeners() {
        // With no path the clipper stays empty but the buttons are still wired; originalBitmap is
        // kept for reset.
        if (!TextUtils.isEmpty(imagePath)) {
            originalBitmap = BitmapUtil.loadBitmap(imagePath);
            clipPhotoLayout.setImageBitmap(originalBitmap);
        }
        cancelButton.setOnClickListener(this);
        chooseButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    public final void readImagePathFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra(KEY_PUT_BITMAP_DATA_VALUE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_cancel:     //返回
                onBackPressed();
                break;
            case R.id.text_view_choose:     //选择
                // The whole choose sequence runs synchronously, so the loading dialog is shown and
                // dismissed in the same pass.
                showProgressDialog();
                Bitmap bitmap = clipPhotoLayout.getClippedBitmap();
                // Compressed with a limit of 150 because result extras pass through the binder
                // buffer of about 1 MB. The log compares raw and compressed sizes: a 1000x1000
                // bitmap at 4 bytes per pixel logs 4000000 / 1024 = 3906KB on the left.
                byte[] bytes = BitmapUtil.compressToMaxKb(bitmap, 150);
                LogUtil.info(logTag, bitmap.getByteCount() / 1024 + "KB -> " + bytes.length / 1024 + "KB");
                Intent intent = new Intent();
                intent.putExtra(KEY_PIC_BYTE_ARRAY, bytes);
                setResult(RESULT_OK, intent);
                hideProgressDialog();
                // Leaves by the same route as cancel, after the result is set.
                onBackPressed();
                break;
            case R.id.image_view_rotate:    //旋转
                clipPhotoLayout.rotate();
                break;
            case R.id.text_view_reset:      //重置
                clipPhotoLayout.reset();
                // The image is set again after reset, so rotation and crop start over from the
                // unrotated source image.
                clipPhotoLayout.setImageBitmap(originalBitmap);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the dialog the same way as FaceAnalyzeActivity: each show replaces progressDialog,
     * and the dismiss acts on the latest one.
     */
    public final void showProgressDialog() {
        if (!ActivityUtil.isActivityDestroyed(this)) {
            progressDialog = LoadingDialogHelper.createLoadingDialog(this);
            progressDialog.show();
        }
    }

    public final void hideProgressDialog() {
        if (!ActivityUtil.isActivityDestroyed(this)) {
            LoadingDialogHelper.dismissDialog(progressDialog);
        }
    }

}
