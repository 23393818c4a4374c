/*
 * Drives the face-check stage of face analysis: it shows the chosen picture under a hint title,
 * reports check-item states through a check view, and later swaps that view for a tabbed analysis
 * view. The check view's confirm and change buttons are forwarded through a listener to the
 * hosting FaceAnalyzeActivity, which either starts the loading animation or opens the photo
 * picker. Setters store data, or delegate to child views only when those views are bound, and
 * initViews ends with bindData to show the stored values. showAnalyzing hides the check view and
 * reveals the analysis view, whose items the tab setters update.
 */
package app.face.analyze.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.core.BaseFragment;

import com.jalvabex.baselib.BaseApplication;
import com.jalvabex.baselib.widget.imageview.QMUIRadiusImageView;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.ui.activity.FaceAnalyzeActivity;
import com.jaldaria.android.faceai.aiface.ui.commonview.FaceAnalyzePicView;
import com.jaldaria.android.faceai.aiface.ui.commonview.FaceCheckPicView;

public class FaceAnalyzeCheckFragment extends BaseFragment implements View.OnClickListener {
    public FaceAnalyzeActivity activity;

    public FaceCheckPicView checkPicView;
    public FaceAnalyzePicView analyzePicView;
    public TextView picHintTitle;
    public QMUIRadiusImageView picImageView;

    public Bitmap picBitmap;
    public String picHint;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_face_analyze_check;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener callbacks call this activity without a null check, and the cast requires
        // the host to be a FaceAnalyzeActivity.
        activity = (FaceAnalyzeActivity) getActivity();
    }

    @Override
    public void initViews(View contentView) {
        checkPicView = contentView.findViewById(R.id.ll_pic_upload);
        // The listener field is initialised when the fragment is constructed, so it is ready to
        // attach here.
        checkPicView.setListener(listener);
        // Must follow the assignment above: setConfirmEnabled ignores the call while checkPicView
        // is null, so confirm starts disabled only because of this order.
        setConfirmEnabled(false);
        picHintTitle = contentView.findViewById(R.id.tv_pic_hint_title);
        picImageView = contentView.findViewById(R.id.iv_pic);
        analyzePicView = contentView.findViewById(R.id.ll_pic_analyze);

        bindData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    public FaceCheckPicView.FaceCheckListener listener = new FaceCheckPicView.FaceCheckListener() {
        @Override
        public void onConfirm(View view) {
            //开启检测动画
            activity.showAnalyzeLoading();
        }

        @Override
        public void onChange(View view) {
            activity.showBottomSelectDialogForPhoto(FaceAnalyzeActivity.REQUEST_PICK_IMAGE_FOR_HEAD);
        }
    };

    public final void bindData() {
        setPicture(picBitmap);
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the checking
        // text. setHintTitle then stores that text back into picHint.
        setHintTitle(TextUtils.isEmpty(picHint) ? BaseApplication.getContext().getString(R.string.face_analyze_pic_upload_checking) : picHint);
    }

    /**
     * 设置图片.
     *
     * @param bitmap the image
     */
    public void setPicture(Bitmap bitmap) {
        // The field is overwritten even with null, while the image view is only updated for a
        // non-null bitmap.
        picBitmap = bitmap;
        if (picImageView != null && bitmap != null) {
            picImageView.setImageBitmap(picBitmap);
        }
    }

    public final void setHintTitle(String hint) {
        picHint = hint;
        if (picHintTitle != null) {
            picHintTitle.setText(hint);
        }
    }

    public void setConfirmEnabled(boolean enabled) {
        if (checkPicView != null) {
            checkPicView.setConfirmEnable(enabled);
        }
    }

    /**
     * Set check pic info.
     *
     * @param index  item index
     * @param status item status
     */
    public void setCheckItemState(int index, int status) {
        if (checkPicView != null) {
            checkPicView.setCheckItemState(index, status);
        }
    }

    /**
     * Also overwrites picHint with the analyzing text, so a later bindData keeps showing it. The
     * tab is selected only when the analysis view is bound.
     */
    public void showAnalyzing(int jumpTab) {
        if (checkPicView != null && checkPicView.getVisibility() != View.GONE) {
            checkPicView.setVisibility(View.GONE);
        }
        setHintTitle(BaseApplication.getContext().getString(R.string.face_analyze_pic_analyzing));
        if (analyzePicView != null) {
            if (analyzePicView.getVisibility() != View.VISIBLE) {
                analyzePicView.setVisibility(View.VISIBLE);
            }
            selectTab(jumpTab);
        }
    }

    public void selectTab(int tabIndex) {
        if (analyzePicView != null) {
            analyzePicView.setTabSelected(tabIndex);
            analyzePicView.resetTabItems(tabIndex);
        }
    }

    /**
     * Drives tab two; setTabOneItemState drives tab one and setTabThreeItemState drives tab three.
     */
    public void setTabTwoItemState(int index, int status) {
        if (analyzePicView != null) {
            analyzePicView.setTabTwoItemState(index, status);
        }
    }

    public void setTabOneItemState(int index, int status) {
        if (analyzePicView != null) {
            analyzePicView.setTabOneItemState(index, status);
        }
    }

    public void setTabThreeItemState(int index, int status) {
        if (analyzePicView != null) {
            analyzePicView.setTabThreeItemState(index, status);
        }
    }
}
