/*
 * Lets the signed-in user change their name, birth date, gender and head image, starting from the
 * values held in UserCache. initView makes this activity the click handler for the head image, the
 * date label, the two gender rows and the save button, and initData fills the form from the cache.
 * The head image is chosen in three steps: a bottom dialog, then the system gallery picker, then
 * ImageChooseActivity for cropping. The cropped bytes come back in onActivityResult and are
 * written to a private file kept in headImageFile. saveProfile sends the form and, when one was
 * chosen, that file's path. The loading dialog opens before the picker and stays up until the crop
 * result or a failed pick arrives.
 */
package com.jaldaria.android.faceai.me.ui.activity;

import app.base.lib.util.ActivityUtil;
import app.log.LogUtil;
import app.net.http.HttpRequestListener;
import app.base.lib.util.net.http.result.ApiError;
import app.base.lib.util.toast.ToastUtil;
import app.face.analyze.util.ByteFileWriter;
import app.storage.UserCache;
import app.util.FilePathUtils;
import app.util.LoadingDialogHelper;
import app.dialog.BottomSelectDialog;
import app.dialog.CalendarDialog;
import app.api.request.ApiRequests;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalvabex.baselib.BaseApplication;
import com.jalvabex.baselib.widget.imageview.QMUIRadiusImageView;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.ui.activity.ImageChooseActivity;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;
import com.jaldaria.android.faceai.me.mapping.GetUserUpdateProfileResult;
import com.jaldaria.android.faceai.me.mapping.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户信息
 */
public class EditMeInfoActivity extends BaseToolbarFragmentActivity implements View.OnClickListener {
    /**
     * Request code for the gallery pick. Its result sends the picked image on to the crop screen.
     */
    public static final int REQUEST_PICK_IMAGE_FOR_HEAD = 101;
    /**
     * Request code for the crop screen. Its result carries the cropped image as bytes under
     * KEY_INTENT_PIC_BYTE_ARRAY.
     */
    public static final int REQUEST_PICK_IMAGE_HEAD_CLIP = 103;
    /**
     * Name of the app-private directory from getDir where the cropped head image is written.
     */
    public static final String PIC_DIR = "photo";
    public static final String KEY_INTENT_PIC_BYTE_ARRAY = "pic_byte_array";

    public Dialog progressDialog;
    // 输入姓名
    public EditText nameEditText;
    // 阳历日期
    public TextView solarDateView;
    // 头像
    public QMUIRadiusImageView mIvHeadImg;
    // 保存按钮
    public View saveButton;
    // 是否选中"男"
    public boolean isMale = true;
    public Context activityContext;
    /**
     * Stays null until a crop result has been decoded and written, so a save without a new image
     * sends no avatarurl.
     */
    public File headImageFile;
    /**
     * Set only by the calendar dialog's confirm listener, never from the cache. A save therefore
     * needs a date picked on this screen during this visit, or it fails with the birth date toast.
     */
    public String[] solarDateParts;
    // 点击女性
    public View mLlFemale;
    // 点击男性
    public View mLlMale;
    public ImageView mIvFemaleSelected;
    public ImageView mIvMaleSelected;

    public static void actionStart(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, EditMeInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_edit_info;
    }

    @Override
    public void initView() {
        titleView.setText(BaseApplication.getContext().getString(R.string.edit_me_info));
        nameEditText = findViewById(R.id.et_input_1);
        solarDateView = findViewById(R.id.tv_input_2);
        mIvHeadImg = findViewById(R.id.iv_pic);
        // 女
        mLlFemale = findViewById(R.id.ll_female);
        // 男
        mLlMale = findViewById(R.id.ll_male);
        mIvFemaleSelected = findViewById(R.id.iv_female);
        mIvMaleSelected = findViewById(R.id.iv_male);
        saveButton = findViewById(R.id.fl_save);

        mIvHeadImg.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        solarDateView.setOnClickListener(this);
        mLlMale.setOnClickListener(this);
        mLlFemale.setOnClickListener(this);
    }

    @Override
    public void initData() {
        UserInfo mUser = UserCache.getInstance().getUser();
        // With an empty cached name, a prompt is shown as a hint and the field stays empty, so
        // saving right away fails the name check.
        if (TextUtils.isEmpty(mUser.name)) {
            nameEditText.setHint("请输入您的名字");
        } else {
            nameEditText.setText(mUser.name);
        }
        solarDateView.setText(mUser.solardate);
        // gendar=1 表示男，gendar=2表示女
        setGender(mUser.gendar != 2);
    }

    /**
     * Checks the form, then sends name, birth date and gender. The screen closes on every success
     * callback, even when result is non-zero, and stays open on error, which it toasts. The cache is
     * updated only when result is 0.
     */
    public final void saveProfile() {
        String name = nameEditText.getText().toString();
        // The trim check rejects a name made only of spaces, such as "  ". A valid name is still
        // sent untrimmed.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            ToastUtil.showToast(BaseApplication.getContext(), "名字不能为空");
            return;
        }
        // At least two parts are required, but only the first part is sent and cached as
        // solardate.
        if (solarDateParts == null || solarDateParts.length < 2) {
            ToastUtil.showToast(BaseApplication.getContext(), "出生日期有误");
            return;
        }
        // This follows the cache's coding: isMale true gives 1, and false gives 2.
        int gendar = isMale ? 1 : 2;
        Map<String, Object> params = new HashMap<>();
        params.put("solardate", solarDateParts[0]);
        params.put("gendar", gendar);
        params.put("name", name);
        // avatarurl is added only when a crop succeeded in this visit. Otherwise the server gets
        // no avatar field.
        if (headImageFile != null) {
            params.put("avatarurl", headImageFile.getAbsolutePath());
        }
        ApiRequests.updateUserProfile(new HttpRequestListener<GetUserUpdateProfileResult>(GetUserUpdateProfileResult.class, new HttpRequestListener.ResultCallback<GetUserUpdateProfileResult>() {
            @Override
            public void onSuccess(GetUserUpdateProfileResult result) {
                LogUtil.info("EditMeInfoActivity", "onSuccessResponse");
                if (result != null && result.result == 0) {
                    UserInfo mUser = UserCache.getInstance().getUser();
                    mUser.gendar = gendar;
                    mUser.solardate = solarDateParts[0];
                    mUser.name = name;
                    // avatarurl is set to the local crop file path, and only when a new head image
                    // was chosen here. The same path goes to the server in params.
                    if (headImageFile != null) {
                        mUser.avatarurl = headImageFile.getAbsolutePath();
                    }
                    UserCache.getInstance().saveUser(mUser);
                }
                EditMeInfoActivity.this.finish();
            }

            @Override
            public void onError(ApiError error) {
                LogUtil.info("EditMeInfoActivity", "onFailedResponse");
                ToastUtil.showToast(BaseApplication.getContext(), error.getMessage());
            }
        }), BaseApplication.getContext(), params);
    }

    /**
     * The loading dialog is shown before the picker opens and is hidden later in onActivityResult.
     * If no picker app exists, a toast is shown and the loading dialog is hidden.
     */
    public void openPhotoAlbumForResult(int requestCode) {
        // The dialog is left open on purpose. The onActivityResult branches for the pick and the
        // crop close it later.
        showProgressDialog();
        try {
            Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent1, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(BaseApplication.getContext(), "无法打开图片选择!");
            hideProgressDialog();
        }
    }

    /**
     * Each call creates a new dialog and stores it in progressDialog. hideProgressDialog dismisses
     * whichever dialog was stored last.
     */
    public void showProgressDialog() {
        if (!ActivityUtil.isActivityDestroyed(this)) {
            progressDialog = LoadingDialogHelper.createLoadingDialog(this);
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (!ActivityUtil.isActivityDestroyed(this)) {
            LoadingDialogHelper.dismissDialog(progressDialog);
        }
    }

    /**
     * The dialog has a single item, so index 0 is the only choice that does anything. It opens the
     * gallery with the given request code.
     */
    public void showBottomSelectDialogForPhoto(final int requestCode) {
        String[] items = new String[1];
        items[0] = "从手机相册选择";
        BottomSelectDialog dialog = new BottomSelectDialog(EditMeInfoActivity.this,
                items);
        dialog.updateTextColor(getResources().getColor(R.color.text_black_FF));
        dialog.setItemListener(new BottomSelectDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                switch (index) {
                    case 0:
                        openPhotoAlbumForResult(requestCode);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Each branch decides only on whether an Intent came back.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE_FOR_HEAD:
                // A pick that returns no Intent ends the flow here and closes the loading dialog.
                // With data, the dialog stays open while the crop screen runs.
                if (data == null) {
                    ToastUtil.showToast(BaseApplication.getContext(), "图片损坏，请重新选择");
                    hideProgressDialog();
                } else {
                    // 开始图片裁剪
                    Uri tmpUri = data.getData();
                    // The content Uri is turned into a file path, because the crop screen is
                    // started with a path rather than a Uri.
                    String tmpPath = FilePathUtils.getPath(this, tmpUri);
                    ImageChooseActivity.openActivityForResult(this, tmpPath, REQUEST_PICK_IMAGE_HEAD_CLIP);
                }
                break;

            case REQUEST_PICK_IMAGE_HEAD_CLIP:
                // The loading dialog is closed first, so it is gone whether or not the crop result
                // is usable.
                hideProgressDialog();
                if (data == null) {
                    ToastUtil.showToast(BaseApplication.getContext(), "获取图片失败，请重试");
                } else {
                    byte[] bytes = data.getByteArrayExtra(
                            KEY_INTENT_PIC_BYTE_ARRAY);
                    // The file name is fixed, so each successful crop overwrites the previous
                    // userHead.png in the photo directory.
                    File photoFiles = ByteFileWriter.writeBytesToFile(bytes, BaseApplication.getContext().getDir(PIC_DIR, MODE_PRIVATE).getAbsolutePath() + File.separator + "userHead.png");
                    Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // Both the write and the decode must succeed. If either fails, the image view
                    // and headImageFile keep their earlier state.
                    if (bm == null || photoFiles == null) {
                        ToastUtil.showToast(BaseApplication.getContext(), "无效照片，请重新上传！");
                        return;
                    }
                    if (mIvHeadImg != null)
                        mIvHeadImg.setImageBitmap(bm);
                    headImageFile = photoFiles;
                }
                break;
            default:
                hideProgressDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the field already holds this activity during the base
        // class's creation steps. The calendar dialog is built with it.
        activityContext = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:// 上传头像
                showBottomSelectDialogForPhoto(REQUEST_PICK_IMAGE_FOR_HEAD);
                break;
            case R.id.fl_save:
                saveProfile();
                break;
            case R.id.tv_input_2:// 选择日期
                final CalendarDialog dialog = new CalendarDialog(activityContext);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String dateText = dialog.getSelectedDateText();
                        // The selected dates are stored on every confirm, but the label changes
                        // only when the dialog reports non-empty text.
                        solarDateParts = dialog.getSelectedDates();
                        if (!TextUtils.isEmpty(dateText)) {
                            solarDateView.setText(dateText);
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.ll_male:// 男
                setGender(true);
                break;
            case R.id.ll_female:// 女
                setGender(false);
                break;
        }
    }

    /**
     * Shows the check image on the chosen side and clears the other side. If the views are not yet
     * bound, it returns early and isMale is not updated either.
     */
    public final void setGender(boolean male) {
        if (mIvMaleSelected == null || mIvFemaleSelected == null)
            return;
        if (male) {
            mIvMaleSelected.setImageResource(R.mipmap.juxingbeifen_11_3x);
            mIvFemaleSelected.setImageDrawable(null);
        } else {
            mIvFemaleSelected.setImageResource(R.mipmap.juxingbeifen_11_3x);
            mIvMaleSelected.setImageDrawable(null);
        }
        isMale = male;
    }
}
