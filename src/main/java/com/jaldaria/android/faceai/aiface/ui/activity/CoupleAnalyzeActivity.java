/*
 * Lets the user fill two face slots from the album or camera, sends each picture through
 * ImageChooseActivity for clipping, saves the clipped bytes as a PNG per slot, and then asks the
 * presenter for a couple or a likeness analysis. The screens are fragments in one container,
 * swapped by hide and show: upload, then the check screen that shows progress, then one of two
 * detail screens. The presenter drives them through the FaceAnalyzeView callbacks. headPosition is
 * shared state, set when the source dialog opens and read when the clip result returns, so only
 * one pick can be pending at a time. initData builds the presenter from analyzeType, so it needs
 * initView to have set that field first.
 */
package com.jaldaria.android.faceai.aiface.ui.activity;

import app.base.lib.util.ActivityUtil;
import app.log.LogUtil;
import app.base.lib.util.toast.ToastUtil;
import app.face.analyze.presenter.FaceAnalyzePresenterImpl;
import app.face.analyze.presenter.PhotoMapCallback;
import app.face.analyze.util.ByteFileWriter;
import app.face.analyze.view.FaceAnalyzeView;
import app.face.analyze.ui.AlikeAnalyzeDetailFragment;
import app.face.analyze.ui.CoupleAnalyzeDetailFragment;
import app.face.analyze.ui.CoupleCheckFragment;
import app.face.analyze.ui.CoupleUploadFragment;
import app.util.FilePathUtils;
import app.util.LoadingDialogHelper;
import app.dialog.BottomSelectDialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 情侣配对、相似度匹配分析界面
 */
public class CoupleAnalyzeActivity extends BaseToolbarFragmentActivity
  implements FaceAnalyzeView {

  /**
   * Slot numbers used for headPosition and as picFiles keys: POS_HEAD_ONE fills bitmapOne and
   * POS_HEAD_OTHER fills bitmapOther.
   */
  public static final int POS_HEAD_ONE = 0;
  public static final int POS_HEAD_OTHER = 1;
  /**
   * Album picks return with 101 and clip results with 103. The camera uses the literal 104 and the
   * permission request uses 105, so these codes must stay distinct for onActivityResult to route
   * them.
   */
  public static final int REQUEST_PICK_IMAGE_FOR_HEAD = 101;
  public static final int REQUEST_PICK_IMAGE_HEAD_CLIP = 103;
  /**
   * Key read from the launch intent and also passed as an argument to the upload and check
   * fragments.
   */
  public static final String INTENT_TYPE = "analyze_type";
  /**
   * Extra in the clip screen's result that holds the clipped image bytes.
   */
  public static final String KEY_INTENT_PIC_BYTE_ARRAY = "pic_byte_array";
  public static final int ANALYZE_TYPE_COUPLE = 200;
  public static final int ANALYZE_TYPE_ALIKE = 201;
  public static final String TAG = "FaceAnalyzeActivity";
  /**
   * Name of the private directory where each slot's PNG is written.
   */
  public static final String PIC_DIR = "photo";

  /**
   * Slot being filled; it names the saved file pic0.png or pic1.png, so picking a slot again
   * overwrites its file.
   */
  public int headPosition;
  public int analyzeType;
  public FragmentManager fragmentManager;
  public Dialog progressDialog;
  public CoupleUploadFragment uploadFragment;
  public CoupleCheckFragment analyzeFragment;
  public CoupleAnalyzeDetailFragment detailFragment;
  public AlikeAnalyzeDetailFragment alikeFragment;

  /**
   * Declared as PhotoMapCallback but built as FaceAnalyzePresenterImpl in initData; null until
   * then, which is why callers check it.
   */
  public PhotoMapCallback presenter;
  public Bitmap bitmapOne = null;
  public Bitmap bitmapOther = null;
  /**
   * Slot-to-file map that confirm hands whole to the presenter; filled only by a successful clip
   * result.
   */
  public Map<Integer, File> picFiles;
  /**
   * Absolute path the camera writes to; on result 104 it is passed to the clip screen.
   */
  public String photoFilePath;

  public CoupleAnalyzeActivity() {
  }

  /**
   * action start for couple or alike analyze
   *
   * @param context context to start from
   * @param type analyze type
   */
  public static void actionStart(Context context, int type) {
    // A null context makes this a silent no-op.
    if (context == null) return;
    Intent intent = new Intent(context, CoupleAnalyzeActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt(INTENT_TYPE, type);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_ai_face_analyze;
  }

  @Override
  public void initView() {
    Intent intent = getIntent();
    if (intent != null) {
      // A missing extra falls back to couple mode. With no intent at all, analyzeType stays 0,
      // which matches neither type.
      analyzeType = intent.getIntExtra(INTENT_TYPE, ANALYZE_TYPE_COUPLE);
    }

    titleView.setText(analyzeType == ANALYZE_TYPE_COUPLE ? BaseApplication.getContext()
      .getString(R.string.ai_face_function_couple) : BaseApplication.getContext()
      .getString(R.string.ai_face_function_alike));

    fragmentManager = getSupportFragmentManager();
    // Only the upload fragment is added at start; the other fragments are added the first time
    // they are shown.
    addUploadFragment();
  }

  @Override
  public void initData() {
    presenter = new FaceAnalyzePresenterImpl(this, analyzeType);
    picFiles = new HashMap<>();
  }

  @Override
  public void onDestroy() {
    // The presenter is released before the base class tears down the activity.
    if (presenter != null) {
      presenter.onDestroy();
    }
    super.onDestroy();
  }

  public void showBottomSelectDialogForPhoto(int position, int requestCode) {
    // Stored now because the result callbacks carry only request codes, not the slot.
    headPosition = position;

    String[] photoSource = {"从手机相册选择", "拍照"};
    BottomSelectDialog selectDialog = new BottomSelectDialog(this, photoSource);
    selectDialog.updateTextColor(getResources().getColor(R.color.text_black_FF));
    selectDialog.setItemListener(new BottomSelectDialog.ItemSelectListener() {
      @Override
      public void onItemSelected(int position) {
        // Index 0 is the album and 1 is the camera. This parameter shadows the outer slot
        // position, which is already stored.
        switch (position) {
          case 0: // album
            openPhotoAlbumForResult(requestCode);
            break;
          case 1: // camera
            startCapture(CoupleAnalyzeActivity.this, requestCode);
            break;
        }
      }
    });
    selectDialog.show();
  }

  //打开照相机选择
  public static void startCapture(CoupleAnalyzeActivity activity, int requestCode) {
    activity.checkPermissionAndCapture(requestCode);
  }

  /**
   * If the permission is granted, the camera opens at once. Otherwise the request uses code 105,
   * and onRequestPermissionsResult opens the camera when it is granted.
   */
  public final void checkPermissionAndCapture(int requestCode) {
    if (ContextCompat.checkSelfPermission(getApplication(),
      Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
      launchCamera(requestCode);
    } else {
      //请求获取摄像头权限
      ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA },
        105);
    }
  }

  public final void launchCamera(int requestCode) {

    // launchCamera ignores its requestCode argument; the capture always returns with 104.
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // With no camera app to handle the intent, nothing happens and no message is shown.
    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
      // Create the File where the photo should go
      File photoFile = null;
      try {
        // An IOException is only printed; photoFile stays null and the camera is not started.
        photoFile = createImageFile();
      } catch (IOException ex) {
        ex.printStackTrace();
      }
      Uri photoURI = null;
      // Continue only if the File was successfully created
      if (photoFile != null) {
        photoFilePath = photoFile.getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          photoURI =
            FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        } else {
          photoURI = Uri.fromFile(photoFile);
        }
      }
      if (photoURI != null) {
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // Lets the camera app write into the URI it was given.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(takePictureIntent, 104);
      }
    }
  }

  public void showProgressDialog() {
    // Skips showing the dialog once the activity is destroyed, since it would have no live window
    // to attach to.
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

  public void openPhotoAlbumForResult(int requestCode) {
    // The dialog opened here is closed by the album-null branch, the clip result or the default
    // branch of onActivityResult.
    showProgressDialog();
    try {
      Intent mIntent =
        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      startActivityForResult(mIntent, requestCode);
    } catch (ActivityNotFoundException e) {
      ToastUtil.showToast(BaseApplication.getContext(), "无法打开图片选择!");
    }
  }

  public void confirm() {
    // Both slots must hold a decoded bitmap. picFiles is not checked itself, but a bitmap is only
    // stored after its file was written.
    if (bitmapOther != null && bitmapOne != null) {
      // The check screen is shown before the analysis starts, so it can receive the presenter's
      // progress callbacks.
      showAnalyzeFragment(bitmapOne, bitmapOther);
      if (presenter != null) {
        if (analyzeType == ANALYZE_TYPE_COUPLE) {
          presenter.analyzeCouple(picFiles);
        } else if (analyzeType == ANALYZE_TYPE_ALIKE) {
          presenter.analyzeAlike(picFiles);
        }
      }
    } else {
      ToastUtil.showToast(BaseApplication.getContext(), "请上传照片！");
    }
  }

  public void showUploadPicFragment() {
    // fragmentManager is null until initView runs; every show method returns early in that case.
    if (fragmentManager == null) return;
    if (uploadFragment == null) {
      addUploadFragment();
    }
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    if (detailFragment != null) {
      fragmentTransaction.hide(detailFragment);
    }
    if (alikeFragment != null) {
      fragmentTransaction.hide(alikeFragment);
    }
    if (analyzeFragment != null) {
      fragmentTransaction.hide(analyzeFragment);
    }
    if (uploadFragment != null) {
      fragmentTransaction.show(uploadFragment);
    }
    // commitNow applies the hide and show at once, so the screen changes before this method
    // returns.
    fragmentTransaction.commitNow();
  }

  public void showAnalyzeFragment(Bitmap picBitmap, Bitmap picBitmapOther) {
    if (fragmentManager == null) return;
    if (analyzeFragment == null) {
      addAnalyzeFragment();
    }
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    if (uploadFragment != null) {
      fragmentTransaction.hide(uploadFragment);
    }
    if (detailFragment != null) {
      fragmentTransaction.hide(detailFragment);
    }
    if (alikeFragment != null) {
      fragmentTransaction.hide(alikeFragment);
    }
    if (analyzeFragment != null) {
      fragmentTransaction.show(analyzeFragment);
    }
    // analyzeFragment is non-null here because addAnalyzeFragment just created it. The bitmaps are
    // set and the check views reset on each entry, so a second confirm starts from a clean state.
    analyzeFragment.setPicBitmap(picBitmap);
    analyzeFragment.setOtherBitmap(picBitmapOther);
    analyzeFragment.resetCheckView();
    fragmentTransaction.commitNow();
  }

  /**
   * Each add method creates a fresh fragment and adds it to fl_main_frame with an asynchronous
   * commit. They hide nothing; the show methods pick which fragment is visible.
   */
  public final void addUploadFragment() {
    uploadFragment = new CoupleUploadFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(INTENT_TYPE, analyzeType);
    uploadFragment.setArguments(bundle);
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.add(R.id.fl_main_frame, uploadFragment);
    fragmentTransaction.commit();
  }

  public final void addAnalyzeFragment() {
    analyzeFragment = new CoupleCheckFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(INTENT_TYPE, analyzeType);
    analyzeFragment.setArguments(bundle);
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.add(R.id.fl_main_frame, analyzeFragment);
    fragmentTransaction.commit();
  }

  /**
   * Unlike the upload and check fragments, the two detail fragments get no analysis-type argument.
   */
  public final void addDetailFragment() {
    detailFragment = new CoupleAnalyzeDetailFragment();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.add(R.id.fl_main_frame, detailFragment);
    fragmentTransaction.commit();
  }

  public final void addAlikeFragment() {
    alikeFragment = new AlikeAnalyzeDetailFragment();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.add(R.id.fl_main_frame, alikeFragment);
    fragmentTransaction.commit();
  }

  @Override
  public void setUploadPicConfirmBtnEnable(boolean isEnable) {
    // The presenter enables or disables the check screen's confirm button; calls before that
    // fragment exists are dropped.
    if (analyzeFragment != null) {
      analyzeFragment.setConfirmEnabled(isEnable);
    }
  }

  /**
   * Delegates to the presenter's showAnalyzeResult, which is expected to answer through one of the
   * detail callbacks.
   */
  public void showAnalyzeLoading() {
    if (presenter != null) {
      presenter.showAnalyzeResult();
    }
  }

  @Override
  public void showAnalyzeDetailFragment(float faceScore, int yearRating, int eyeRating, int noseRating,
    int lipRating, int browRating, String id) {
    // Hides the upload and check screens, shows the couple result, and fills it with the ratings
    // and the two stored bitmaps.
    if (fragmentManager == null) return;
    if (detailFragment == null) {
      addDetailFragment();
    }
    FragmentTransaction fragmentTransaction =
      CoupleAnalyzeActivity.this.getSupportFragmentManager().beginTransaction();
    if (uploadFragment != null) {
      fragmentTransaction.hide(uploadFragment);
    }
    if (analyzeFragment != null) {
      fragmentTransaction.hide(analyzeFragment);
    }
    if (detailFragment != null) {
      fragmentTransaction.show(detailFragment);
    }
    // Uses the bitmaps that confirm required, so both are set unless the slots were changed
    // afterwards.
    detailFragment.setPictures(bitmapOne, bitmapOther);
    detailFragment.setFaceScore(faceScore);
    detailFragment.setYearRating(yearRating);
    detailFragment.setBrowRating(browRating);
    detailFragment.setEyeRating(eyeRating);
    detailFragment.setNoseRating(noseRating);
    detailFragment.setLipRating(lipRating);
    detailFragment.setId(id);
    fragmentTransaction.commitNow();
  }

  @Override
  public void showAlikeAnalyzeDetailFragment(float similarity, String keyAreaOne, String valueAreaOne,
    String keyAreaTwo, String valueAreaTwo, String keyAreaThree,
    String valueAreaThree, String keyAreaFour, String valueAreaFour,
    String keyAreaFive, String valueAreaFive, String id) {
    // The five key/value pairs map in order to age, face shape, eyes, nose and mouth on the
    // likeness result screen.
    if (fragmentManager == null) return;
    if (alikeFragment == null) {
      addAlikeFragment();
    }
    FragmentTransaction fragmentTransaction =
      CoupleAnalyzeActivity.this.getSupportFragmentManager().beginTransaction();
    if (uploadFragment != null) {
      fragmentTransaction.hide(uploadFragment);
    }
    if (analyzeFragment != null) {
      fragmentTransaction.hide(analyzeFragment);
    }
    if (alikeFragment != null) {
      fragmentTransaction.show(alikeFragment);
    }
    alikeFragment.setPictures(bitmapOne, bitmapOther);
    alikeFragment.setFaceScore(similarity);
    alikeFragment.setYears(keyAreaOne, valueAreaOne);
    alikeFragment.setFaceShapes(keyAreaTwo, valueAreaTwo);
    alikeFragment.setEyes(keyAreaThree, valueAreaThree);
    alikeFragment.setNoses(keyAreaFour, valueAreaFour);
    alikeFragment.setMouths(keyAreaFive, valueAreaFive);
    alikeFragment.setId(id);
    fragmentTransaction.commitNow();
  }

  @Override
  public void showAnalyzeTabLoading(int index) {
    if (analyzeFragment != null) {
      analyzeFragment.showAnalyzing(index);
    }
  }

  @Override
  public void showAnalyzeCheckMsgViewState(int tab, int index, int result) {
    // Every progress update is logged, including ones that arrive before the check fragment
    // exists.
    LogUtil.warn(TAG, "tab: " + tab + " index: " + index + " state: " + result);
    if (analyzeFragment != null) {
      // tab 0, 1 and 2 each set an item of that tab. Other tab numbers are ignored.
      if (tab == 0) {
        analyzeFragment.setTabOneItemState(index, result);
      } else if (tab == 1) {
        analyzeFragment.setTabTwoItemState(index, result);
      } else if (tab == 2) {
        analyzeFragment.setTabThreeItemState(index, result);
      }
    }
  }

  @Override
  public void showUploadPicCheckMsgViewState(int position, int result) {
    if (analyzeFragment != null) {
      analyzeFragment.setCheckItemState(position, result);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // resultCode is not checked. A cancelled pick comes back with null data, shows a toast and
      // closes the dialog. Otherwise the content URI is turned into a file path and the clip
      // screen opens with 103, with the dialog still showing.
      case REQUEST_PICK_IMAGE_FOR_HEAD: { // pick image
        if (data == null) {
          ToastUtil.showToast(BaseApplication.getContext(), "图片损坏，请重新选择");
          hideProgressDialog();
        } else {
          String picPath = FilePathUtils.getPath(CoupleAnalyzeActivity.this, data.getData());
          ImageChooseActivity.openActivityForResult(CoupleAnalyzeActivity.this, picPath,
            REQUEST_PICK_IMAGE_HEAD_CLIP);
        }
        break;
      }
      case REQUEST_PICK_IMAGE_HEAD_CLIP: { // clip bitmap
        // The dialog is hidden first, so every exit below leaves it closed.
        hideProgressDialog();
        if (data == null) {
          ToastUtil.showToast(BaseApplication.getContext(), "获取图片失败，请重试");
          return;
        }
        byte[] bytes = data.getByteArrayExtra(KEY_INTENT_PIC_BYTE_ARRAY);
        // The file goes to the app-private directory from getDir(PIC_DIR), for example pic1.png
        // when headPosition is 1.
        File file = ByteFileWriter.writeBytesToFile(bytes,
          BaseApplication.getContext()
            .getDir(PIC_DIR, Context.MODE_PRIVATE)
            .getAbsolutePath() + File.separator + "pic" + headPosition + ".png");
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // A slot changes only when both the file write and the decode succeed; otherwise its old
        // picture is kept.
        if (bitmap == null || file == null) {
          ToastUtil.showToast(BaseApplication.getContext(), "无效照片，请重新上传！");
          return;
        }
        // The file is recorded even when uploadFragment is null, but the bitmap is stored only
        // when it exists.
        if (picFiles != null) {
          picFiles.put(headPosition, file);
        }
        if (uploadFragment != null) {
          if (headPosition == POS_HEAD_ONE) {
            bitmapOne = bitmap;
            uploadFragment.setPicBitmap(bitmapOne);
          } else if (headPosition == POS_HEAD_OTHER) {
            bitmapOther = bitmap;
            uploadFragment.setOtherBitmap(bitmapOther);
          }
        }
        break;
      }
      // Camera result: on RESULT_OK the captured file goes through the same clip screen as album
      // picks. No progress dialog is open on this path.
      case 104: {
        if (resultCode == Activity.RESULT_OK) {
          ImageChooseActivity.openActivityForResult(CoupleAnalyzeActivity.this, photoFilePath,
            REQUEST_PICK_IMAGE_HEAD_CLIP);
        } else {
          ToastUtil.showToast(BaseApplication.getContext(), "图片损坏，请重新选择");
        }
        break;
      }
      // Any other request code just closes a progress dialog that may still be open.
      default: {
        hideProgressDialog();
        break;
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
    int[] grantResults) {
    switch (requestCode) {
      // Only code 105 is handled. On grant the camera opens. An empty result array, as when the
      // request is interrupted, counts as a denial.
      case 105: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          launchCamera(requestCode);
        } else {
          ToastUtil.showToast(BaseApplication.getContext(), "拍照权限被拒绝");
        }
        return;
      }
    }
  }

  public final File createImageFile() throws IOException {
    // The name has second resolution and no extension, so two captures in the same second share a
    // file.
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    //这里改成所要拍照存放图片的路径
    File path = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    if (!path.exists()) {
      path.mkdir();
    }
    File image = new File(path, timeStamp);
    String state = EnvironmentCompat.getStorageState(image);
    // Returns null unless external storage is mounted; launchCamera then skips the capture.
    return Environment.MEDIA_MOUNTED.equals(state) ? image : null;
  }
}
