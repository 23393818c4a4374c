/*
 * Upload screen for a two-photo comparison whose middle icon follows the INTENT_TYPE argument, as
 * on the check screen. Tapping either photo asks the host activity to open its photo-choosing
 * dialog with a position constant for that slot, and tapping the add area calls the host's
 * confirm. The host pushes the picked images back through setPicBitmap and setOtherBitmap. These
 * setters do not store the bitmaps, so an image passed before initViews has run is not shown.
 */
package app.face.analyze.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.base.core.BaseFragment;

import com.jalvabex.baselib.BaseApplication;
import com.jalvabex.baselib.widget.imageview.QMUIRadiusImageView;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.ui.activity.CoupleAnalyzeActivity;

public class CoupleUploadFragment extends BaseFragment implements View.OnClickListener {

    public QMUIRadiusImageView picView;
    public QMUIRadiusImageView otherPicView;
    public QMUIRadiusImageView iconView;
    public View addPicView;
    /**
     * Stays at the couple type when arguments are missing or lack INTENT_TYPE.
     */
    public int analyzeType = CoupleAnalyzeActivity.ANALYZE_TYPE_COUPLE;
    public CoupleAnalyzeActivity activity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_face_couple_upload_pic;
    }

    @Override
    public void initViews(View root) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            analyzeType = bundle.getInt(CoupleAnalyzeActivity.INTENT_TYPE, CoupleAnalyzeActivity.ANALYZE_TYPE_COUPLE);
        }
        picView = root.findViewById(R.id.iv_pic);
        iconView = root.findViewById(R.id.iv_icon);
        otherPicView = root.findViewById(R.id.iv_pic_other);
        addPicView = root.findViewById(R.id.fl_add_pic);

        // This fragment handles all three clicks and tells them apart by view id in onClick.
        picView.setOnClickListener(this);
        otherPicView.setOnClickListener(this);
        addPicView.setOnClickListener(this);

        // Only ANALYZE_TYPE_ALIKE gets same_2_3x; every other value gets hart_3x.
        if (analyzeType == CoupleAnalyzeActivity.ANALYZE_TYPE_ALIKE) {
            iconView.setImageDrawable(BaseApplication.getContext().getResources().getDrawable(R.mipmap.same_2_3x));
        } else {
            iconView.setImageDrawable(BaseApplication.getContext().getResources().getDrawable(R.mipmap.hart_3x));
        }
        initExtra();
    }

    /**
     * A null bitmap, or a call before the views exist, changes nothing.
     */
    public void setPicBitmap(Bitmap bitmap) {
        if (picView != null && bitmap != null) {
            picView.setImageBitmap(bitmap);
        }
    }

    public void setOtherBitmap(Bitmap bitmap) {
        if (otherPicView != null && bitmap != null) {
            otherPicView.setImageBitmap(bitmap);
        }
    }

    /**
     * Final and empty, so it currently adds no behaviour to initViews.
     */
    public final void initExtra() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Both photo slots use the same request code; only the position argument tells the host
        // which slot is being filled.
        switch (v.getId()) {
            case R.id.iv_pic:
                if (activity != null) {
                    activity.showBottomSelectDialogForPhoto(CoupleAnalyzeActivity.POS_HEAD_ONE, CoupleAnalyzeActivity.REQUEST_PICK_IMAGE_FOR_HEAD);
                }
                break;
            case R.id.iv_pic_other:
                if (activity != null) {
                    activity.showBottomSelectDialogForPhoto(CoupleAnalyzeActivity.POS_HEAD_OTHER, CoupleAnalyzeActivity.REQUEST_PICK_IMAGE_FOR_HEAD);
                }
                break;
            // The add area does not open the picker; it hands control to the host's confirm.
            case R.id.fl_add_pic:
                if (activity != null) {
                    activity.confirm();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host is not a CoupleAnalyzeActivity.
        activity = (CoupleAnalyzeActivity) getActivity();
        super.onCreate(savedInstanceState);
    }
}
