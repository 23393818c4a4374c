/*
 * Check and analyze screen for a two-photo comparison, either couple or alike, chosen by the
 * INTENT_TYPE argument. initViews binds the views, picks the middle icon from that type and calls
 * refreshViews, so bitmaps and hint text stored in fields before the views existed still appear.
 * The check panel's confirm and change buttons call back into the host activity captured in
 * onCreate. The host later calls showAnalyzing to swap the check panel for the analyze panel and
 * then drives per-item states on it. Every view setter first checks that its view exists, so calls
 * before initViews only store values or do nothing.
 */
package app.face.analyze.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.core.BaseFragment;

import com.jalvabex.baselib.BaseApplication;
import com.jalvabex.baselib.widget.imageview.QMUIRadiusImageView;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.ui.activity.CoupleAnalyzeActivity;
import com.jaldaria.android.faceai.aiface.ui.commonview.FaceAnalyzePicView;
import com.jaldaria.android.faceai.aiface.ui.commonview.FaceCheckPicView;

public class CoupleCheckFragment extends BaseFragment implements View.OnClickListener {

    public QMUIRadiusImageView picView;
    public QMUIRadiusImageView otherPicView;
    public QMUIRadiusImageView iconView;
    public FaceCheckPicView checkView;
    public FaceAnalyzePicView analyzeView;
    public Bitmap picBitmap;
    public Bitmap otherBitmap;
    public TextView hintView;
    /**
     * Used when arguments are missing or lack INTENT_TYPE.
     */
    public int analyzeType = CoupleAnalyzeActivity.ANALYZE_TYPE_COUPLE;
    public String hintText;
    public CoupleAnalyzeActivity activity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_couple_analyze_check;
    }

    @Override
    public void initViews(View root) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            analyzeType = bundle.getInt(CoupleAnalyzeActivity.INTENT_TYPE, CoupleAnalyzeActivity.ANALYZE_TYPE_COUPLE);
        }
        checkView = root.findViewById(R.id.ll_pic_upload);
        checkView.setListener(checkListener);
        // Confirm starts disabled; the host has to enable it through setConfirmEnabled.
        setConfirmEnabled(false);

        hintView = root.findViewById(R.id.tv_pic_hint_title);
        picView = root.findViewById(R.id.iv_pic);
        iconView = root.findViewById(R.id.iv_icon);
        otherPicView = root.findViewById(R.id.iv_pic_other);
        analyzeView = root.findViewById(R.id.ll_pic_analyze);
        // Only ANALYZE_TYPE_ALIKE gets the same_2_3x drawable; every other value, including the
        // default, gets hart_3x.
        if (analyzeType == CoupleAnalyzeActivity.ANALYZE_TYPE_ALIKE) {
            iconView.setImageDrawable(BaseApplication.getContext().getResources().getDrawable(R.mipmap.same_2_3x));
        } else {
            iconView.setImageDrawable(BaseApplication.getContext().getResources().getDrawable(R.mipmap.hart_3x));
        }
        refreshViews();
    }

    /**
     * activity is set in onCreate, which runs before onCreateView and therefore before this
     * listener is attached.
     */
    public FaceCheckPicView.FaceCheckListener checkListener = new FaceCheckPicView.FaceCheckListener() {
        @Override
        public void onConfirm(View v) {
            activity.showAnalyzeLoading();
        }

        @Override
        public void onChange(View v) {
            activity.showUploadPicFragment();
        }
    };

    public final void refreshViews() {
        setPicBitmap(picBitmap);
        setOtherBitmap(otherBitmap);
        // A null or empty hint falls back to the checking string, so the title is never left
        // blank.
        setHintText(TextUtils.isEmpty(hintText) ? BaseApplication.getContext().getString(R.string.face_analyze_pic_upload_checking) : hintText);
    }

    /**
     * The field is updated even for null, but a null bitmap leaves the image already shown in
     * place.
     */
    public void setPicBitmap(Bitmap bitmap) {
        this.picBitmap = bitmap;
        if (picView != null && bitmap != null) {
            picView.setImageBitmap(picBitmap);
        }
    }

    public void setOtherBitmap(Bitmap bitmap) {
        this.otherBitmap = bitmap;
        if (otherPicView != null && bitmap != null) {
            otherPicView.setImageBitmap(otherBitmap);
        }
    }

    /**
     * Always stores the text, so a value set before the view exists is shown later by
     * refreshViews.
     */
    public final void setHintText(String hintText) {
        this.hintText = hintText;
        if (hintView != null) {
            hintView.setText(hintText);
        }
    }

    public void setConfirmEnabled(boolean flag) {
        if (checkView != null) {
            checkView.setConfirmEnable(flag);
        }
    }

    public void setCheckItemState(int index, int state) {
        if (checkView != null) {
            checkView.setCheckItemState(index, state);
        }
    }

    public void resetCheckView() {
        if (checkView != null) {
            checkView.resetCheckItems();
        }
    }

    /**
     * The parameter shadows the field, so this selects the tab passed in without changing the
     * stored analyzeType.
     */
    public void showAnalyzing(int analyzeType) {
        if (checkView != null && checkView.getVisibility() != View.GONE) {
            checkView.setVisibility(View.GONE);
        }
        setHintText(BaseApplication.getContext().getString(R.string.face_analyze_pic_analyzing));
        if (analyzeView != null) {
            if (analyzeView.getVisibility() != View.VISIBLE) {
                analyzeView.setVisibility(View.VISIBLE);
            }
            selectAnalyzeTab(analyzeType);
        }
    }

    public void setTabOneItemState(int index, int state) {
        if (analyzeView != null) {
            analyzeView.setTabOneItemState(index, state);
        }
    }

    /**
     * Selecting a tab also resets that tab's items, so per-item states set earlier on it are
     * cleared.
     */
    public void selectAnalyzeTab(int index) {
        if (analyzeView != null) {
            analyzeView.setTabSelected(index);
            analyzeView.resetTabItems(index);
        }
    }

    public void setTabTwoItemState(int index, int state) {
        if (analyzeView != null) {
            analyzeView.setTabTwoItemState(index, state);
        }
    }

    public void setTabThreeItemState(int index, int state) {
        if (analyzeView != null) {
            analyzeView.setTabThreeItemState(index, state);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate; the cast throws ClassCastException if the host is not a
        // CoupleAnalyzeActivity.
        activity = (CoupleAnalyzeActivity) getActivity();
        super.onCreate(savedInstanceState);
    }
}
