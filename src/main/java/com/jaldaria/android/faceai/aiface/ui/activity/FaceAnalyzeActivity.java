/*
 * Runs the single-face analysis screen. An upload fragment comes first, and the user either picks
 * an album photo or takes a camera shot. Either path passes through ImageChooseActivity for
 * clipping, and the clipped bytes come back in onActivityResult. Those bytes are saved to a
 * private file and decoded into selectedBitmap; after a delay the check fragment is shown and the
 * presenter uploads the file. The presenter is built in initData with this activity as its view,
 * and it reports back through the FaceAnalyzeBasicView callbacks, which forward to the check
 * fragment and finally swap in the detail fragment. All three fragments share one container and
 * are switched by hide and show rather than replaced.
 */
package com.jaldaria.android.faceai.aiface.ui.activity;

import app.base.lib.util.ActivityUtil;
import app.log.LogUtil;
import app.base.lib.util.toast.ToastUtil;
import app.face.analyze.presenter.FaceAnalyzePresenter;
import app.face.analyze.presenter.SingleFaceAnalyzePresenterImpl;
import app.face.analyze.util.ByteFileWriter;
import app.face.analyze.view.FaceAnalyzeBasicView;
import app.face.analyze.ui.FaceAnalyzeCheckFragment;
import app.face.analyze.ui.FaceAnalyzeDetailFragment;
import app.face.analyze.ui.FaceUploadFragment;
import app.util.FilePathUtils;
import app.util.LoadingDialogHelper;
import app.dialog.BottomSelectDialog;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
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
import java.util.Locale;

public class FaceAnalyzeActivity extends BaseToolbarFragmentActivity implements FaceAnalyzeBasicView {

    public static final String TAG = "FaceAnalyzeActivity";
    /**
     * Request codes: 101 sends an album pick on to clipping, 103 carries the clip result and 104
     * the camera capture. The camera permission request uses the literal 105 instead.
     */
    public static final int REQUEST_PICK_IMAGE_FOR_HEAD = 101;
    public static final int REQUEST_PICK_IMAGE_HEAD_CLIP = 103;
    private static final int REQUEST_PICK_IMAGE_HEAD_CAMERA = 104;
    public static final String PIC_DIR = "photo";
    /**
     * Holds the same value as ImageChooseActivity.KEY_PIC_BYTE_ARRAY, "pic_byte_array", which is
     * how the clipped bytes are read back from the result.
     */
    public static final String KEY_INTENT_PIC_BYTE_ARRAY = "pic_byte_array";

    public FragmentManager fragmentManager;
    public FaceUploadFragment uploadFragment;
    public FaceAnalyzeCheckFragment analyzeFragment;
    public FaceAnalyzeDetailFragment detailFragment;
    public Dialog progressDialog;
    /**
     * Latest clipped image. It is set only after its bytes decode, and it is read by the delayed
     * runnable and by showAnalyzeDetailFragment.
     */
    public Bitmap selectedBitmap;
    public FaceAnalyzePresenter analyzePresenter;
    /**
     * Set just before the camera is launched, and handed to the clipper when the capture returns
     * RESULT_OK.
     */
    public String capturedImagePath;

    public FaceAnalyzeActivity() {
    }

    /**
     * A null context makes this a no-op.
     */
    public static void actionStart(Context context) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, FaceAnalyzeActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_face_analyze;
    }

    @Override
    public void initData() {
        // Every later use of the presenter null-checks it, so calls made before this point do
        // nothing.
        analyzePresenter = new SingleFaceAnalyzePresenterImpl(this);
    }

    @Override
    public void initView() {
        titleView.setText(BaseApplication.getContext().getString(R.string.ai_face_function_analyze));

        fragmentManager = getSupportFragmentManager();
        // Only the upload fragment is added at start; the check and detail fragments are added the
        // first time they are shown.
        addUploadFragment();
    }

    /**
     * The loading dialog goes up before the picker launches and stays until onActivityResult hides
     * it: on a null result, after clipping, or in the default branch.
     */
    public final void openPhotoAlbumForResult(int requestCode) {
        showProgressDialog();
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(BaseApplication.getContext(), "\u65e0\u6cd5\u6253\u5f00\u56fe\u7247\u9009\u62e9!");
        }
    }

    /**
     * Captures at once when CAMERA is granted. Otherwise it asks with request code 105, and
     * onRequestPermissionsResult resumes the capture on a grant.
     */
    public final void ensureCameraPermissionThenCapture(int requestCode) {
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            capturePhoto(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 105);
        }
    }

    /**
     * Launches only if some app handles ACTION_IMAGE_CAPTURE and a target file was made; otherwise
     * nothing happens. The result always comes back under REQUEST_PICK_IMAGE_HEAD_CAMERA, whatever
     * requestCode was passed.
     */
    public final void capturePhoto(int requestCode) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File pictureFile = null;
            try {
                pictureFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Uri photoUri = null;
            if (pictureFile != null) {
                capturedImagePath = pictureFile.getAbsolutePath();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pictureFile);
                } else {
                    photoUri = Uri.fromFile(pictureFile);
                }
            }
            if (photoUri != null) {
                // The camera writes the full image to this URI, so capturedImagePath then points
                // at the photo.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); //授权写入URI
                startActivityForResult(cameraIntent, REQUEST_PICK_IMAGE_HEAD_CAMERA);
            }
        }
    }

    /**
     * Names the file with a yyyyMMdd_HHmmss time stamp and no extension, so two captures in the
     * same second share one file. Returns null when the storage holding the file isn't mounted,
     * which makes capturePhoto skip the launch. The file is not created here; the camera writes
     * it.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File baseDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!baseDir.exists()) {
            baseDir.mkdir();
        }
        File pictureFile = new File(baseDir, timeStamp);
        if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(pictureFile))) {
            return null;
        }
        return pictureFile;
    }

    /**
     * Each add puts a new fragment into fl_main_frame on top of the others, so each fragment is
     * added once and then switched with hide and show. commitAllowingStateLoss lets this run after
     * the state is saved, for example from the delayed runnable, at the cost of the change being
     * lost on restore.
     */
    public final void addUploadFragment() {
        uploadFragment = new FaceUploadFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fl_main_frame, uploadFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * showAnalyzeFragment calls this while analyzeFragment is still null.
     */
    public final void addAnalyzeFragment() {
        analyzeFragment = new FaceAnalyzeCheckFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fl_main_frame, analyzeFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * showAnalyzeDetailFragment calls this while detailFragment is still null.
     */
    public final void addDetailFragment() {
        detailFragment = new FaceAnalyzeDetailFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fl_main_frame, detailFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 105) {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                capturePhoto(requestCode);
            } else {
                ToastUtil.showToast(BaseApplication.getContext(), "\u62cd\u7167\u6743\u9650\u88ab\u62d2\u7edd");
            }
        }
    }

    public void showBottomSelectDialogForPhoto(int requestCode) {
        String[] operates = new String[]{"\u4ece\u624b\u673a\u76f8\u518c\u9009\u62e9", "\u62cd\u7167"};
        BottomSelectDialog dialog = new BottomSelectDialog(this, operates);
        dialog.updateTextColor(getResources().getColor(R.color.text_black_FF));
        // Position 0 opens the album and position 1 the camera, both with the caller's
        // requestCode; any other position does nothing.
        dialog.setItemListener(position -> {
            switch (position) {
                case 0:
                    openPhotoAlbumForResult(requestCode);
                    break;
                case 1:
                    ensureCameraPermissionThenCapture(requestCode);
                    break;
                default:
                    break;
            }
        });
        dialog.show();
    }

    /**
     * Each call builds a new dialog and overwrites progressDialog, so hideProgressDialog dismisses
     * only the most recent one. Both skip the work once the activity is destroyed.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE_FOR_HEAD:
                if (data != null) {
                    // The picker returns a content URI, but ImageChooseActivity loads from a file
                    // path, so it is converted here.
                    String path = FilePathUtils.getPath(this, data.getData());
                    ImageChooseActivity.openActivityForResult(this, path, REQUEST_PICK_IMAGE_HEAD_CLIP);
                } else {
                    ToastUtil.showToast(BaseApplication.getContext(), "\u56fe\u7247\u635f\u574f\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                    hideProgressDialog();
                }
                break;
            case REQUEST_PICK_IMAGE_HEAD_CLIP:
                // Hidden first, so the dialog from the album pick is gone on every outcome below.
                hideProgressDialog();
                if (data == null) {
                    ToastUtil.showToast(BaseApplication.getContext(), "\u83b7\u53d6\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                    return;
                }
                byte[] byteArray = data.getByteArrayExtra(KEY_INTENT_PIC_BYTE_ARRAY);
                // The bytes go to pic.png in the app-private "photo" directory, replacing the
                // previous pick, and that file is what the presenter uploads. The same bytes are
                // decoded for display.
                File cacheFile = ByteFileWriter.writeBytesToFile(byteArray,
                        BaseApplication.getContext().getDir(PIC_DIR, Context.MODE_PRIVATE).getAbsolutePath()
                                + File.separator + "pic.png");
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                // Both the saved file and the decoded bitmap are needed. If either fails, a toast
                // is shown and the screen stays on the upload fragment.
                if (bitmap == null || cacheFile == null) {
                    ToastUtil.showToast(BaseApplication.getContext(), "\u65e0\u6548\u7167\u7247\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20\uff01");
                    return;
                }
                selectedBitmap = bitmap;
                if (uploadFragment != null) {
                    uploadFragment.setPicBitmap(selectedBitmap);
                }
                // The analyze fragment appears after 800 ms. selectedBitmap is read
                // when the runnable runs, so a newer selection made within that window is the one
                // shown. The upload starts once the fragment is there to take the checks.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAnalyzeFragment(selectedBitmap);
                        if (analyzePresenter != null) {
                            analyzePresenter.uploadPic(cacheFile);
                        }
                    }
                }, 800);
                break;
            case REQUEST_PICK_IMAGE_HEAD_CAMERA:
                // No loading dialog is shown on the camera path, so none is hidden here; a
                // cancelled capture only shows a toast.
                if (resultCode == RESULT_OK) {
                    ImageChooseActivity.openActivityForResult(this, capturedImagePath, REQUEST_PICK_IMAGE_HEAD_CLIP);
                } else {
                    ToastUtil.showToast(BaseApplication.getContext(), "\u56fe\u7247\u635f\u574f\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                    break;
                }
                break;
            default:
                // Any other request code only hides the loading dialog, for example an album pick
                // opened with a code other than REQUEST_PICK_IMAGE_FOR_HEAD.
                hideProgressDialog();
                break;
        }
    }

    /**
     * These view callbacks do nothing until the check fragment exists, and it exists only after
     * the delayed runnable has run showAnalyzeFragment.
     */
    @Override
    public void setUploadPicConfirmBtnEnable(boolean enable) {
        if (analyzeFragment != null) {
            analyzeFragment.setConfirmEnabled(enable);
        }
    }

    @Override
    public void showUploadPicCheckMsgViewState(int position, int state) {
        if (analyzeFragment != null) {
            analyzeFragment.setCheckItemState(position, state);
        }
    }

    @Override
    public void showAnalyzeCheckMsgViewState(int tab, int index, int state) {
        LogUtil.warn(TAG, "tab: " + tab + " index: " + index + " state: " + state);
        if (analyzeFragment != null) {
            // tab selects the tab: 0 (three items), 1 (five items) or 2 (three items). Any other
            // value is dropped.
            if (tab == 0) {
                analyzeFragment.setTabOneItemState(index, state);
            } else if (tab == 1) {
                analyzeFragment.setTabTwoItemState(index, state);
            } else if (tab == 2) {
                analyzeFragment.setTabThreeItemState(index, state);
            }
        }
    }

    @Override
    public void showAnalyzeTabLoading(int tab) {
        if (analyzeFragment != null) {
            analyzeFragment.showAnalyzing(tab);
        }
    }

    /**
     * Unlike the callbacks around it, this is not a view override. It just asks the presenter for
     * its result step, and does nothing before initData.
     */
    public void showAnalyzeLoading() {
        if (analyzePresenter != null) {
            analyzePresenter.showAnalyzeResult();
        }
    }

    /**
     * Adds the detail fragment on first use, hides the upload and check fragments and shows it. It
     * then fills the fragment with the result values and the same selectedBitmap shown on the
     * check step.
     */
    @Override
    public void showAnalyzeDetailFragment(float faceScore, int year, String faceModel,
                                          String eye, String nose, String lip, String faceId) {
        if (fragmentManager == null) {
            return;
        }
        if (detailFragment == null) {
            addDetailFragment();
        }
        if (uploadFragment != null) {
            fragmentManager.beginTransaction().hide(uploadFragment).commitAllowingStateLoss();
        }
        if (analyzeFragment != null) {
            fragmentManager.beginTransaction().hide(analyzeFragment).commitAllowingStateLoss();
        }
        fragmentManager.beginTransaction().show(detailFragment).commitAllowingStateLoss();
        detailFragment.setPicture(selectedBitmap);
        detailFragment.setFaceScore(faceScore);
        detailFragment.setYear(year);
        detailFragment.setFaceModel(faceModel);
        detailFragment.setEye(eye);
        detailFragment.setNose(nose);
        detailFragment.setLip(lip);
        detailFragment.setFaceId(faceId);
    }

    /**
     * Does the same for the check step: adds the fragment on first use, hides the other two, shows
     * it and sets the picture. A later pick reuses the existing fragment and only replaces its
     * picture.
     */
    public void showAnalyzeFragment(Bitmap bitmap) {
        if (fragmentManager == null) {
            return;
        }
        if (analyzeFragment == null) {
            addAnalyzeFragment();
        }
        if (uploadFragment != null) {
            fragmentManager.beginTransaction().hide(uploadFragment).commitAllowingStateLoss();
        }
        if (detailFragment != null) {
            fragmentManager.beginTransaction().hide(detailFragment).commitAllowingStateLoss();
        }
        fragmentManager.beginTransaction().show(analyzeFragment).commitAllowingStateLoss();
        analyzeFragment.setPicture(bitmap);
    }
}
