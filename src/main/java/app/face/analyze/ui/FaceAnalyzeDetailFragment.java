/*
 * Shows the result of a single-face analysis: the picture, a score as text and stars, and the
 * year, face-shape, eye, nose and lip results, each formatted through a string resource template.
 * Setters store values in fields and write to views only when the views are bound, and initViews
 * calls bindData afterwards to replay the values. The face id is never displayed and is used only
 * for the report link. Tapping report adds the id to the common request parameters and opens the
 * report URL in the hosting activity, while tapping share captures the screen for a share dialog.
 */
package app.face.analyze.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.api.urls.ApiUrls;
import app.base.core.BaseFragment;
import app.dialog.ShareDialog;
import app.net.http.HttpUtils;
import app.util.QrCodeUtils;

import com.jalvabex.baselib.BaseApplication;
import com.jalvabex.baselib.widget.RatingBar;
import com.jalvabex.baselib.widget.imageview.QMUIRadiusImageView;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.ui.activity.FaceAnalyzeActivity;

import java.util.HashMap;
import java.util.Map;

public class FaceAnalyzeDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onCreate; openReport does nothing while it is null.
     */
    public FaceAnalyzeActivity activity;

    public QMUIRadiusImageView picImageView;
    public TextView faceScoreText;
    public TextView yearText;
    public TextView faceModelText;
    public TextView eyeText;
    public TextView noseText;
    public TextView lipText;
    public TextView reportText;
    public TextView shareText;
    public View rootView;
    public RatingBar ratingBar;
    public Bitmap picBitmap;
    public float faceScore;
    public int year;
    public String faceModel;
    public String nose;
    public String eye;
    public String lip;
    /**
     * Never shown on screen; sent as the "faceId" parameter of the report URL.
     */
    public String faceId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_face_analyze_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast requires the host to be a FaceAnalyzeActivity, otherwise it throws
        // ClassCastException.
        activity = (FaceAnalyzeActivity) getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(View contentView) {
        rootView = contentView;
        picImageView = contentView.findViewById(R.id.iv_pic);
        faceScoreText = contentView.findViewById(R.id.tv_face_score);
        yearText = contentView.findViewById(R.id.tv_year);
        faceModelText = contentView.findViewById(R.id.tv_face_model);
        eyeText = contentView.findViewById(R.id.tv_eye);
        noseText = contentView.findViewById(R.id.tv_nose);
        lipText = contentView.findViewById(R.id.tv_lip);
        reportText = contentView.findViewById(R.id.tv_report);
        // tv_report and tv_share are used without a null check, so the layout must contain both.
        reportText.setOnClickListener(this);
        ratingBar = contentView.findViewById(R.id.rating_bar);
        shareText = contentView.findViewById(R.id.tv_share);
        shareText.setOnClickListener(this);

        bindData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void bindData() {
        setPicture(picBitmap);
        setNose(nose);
        setEye(eye);
        setFaceModel(faceModel);
        setYear(year);
        setFaceId(faceId);
        setLip(lip);
        setFaceScore(faceScore);
    }

    public void setPicture(Bitmap bmp) {
        picBitmap = bmp;
        if (picImageView != null && bmp != null) {
            picImageView.setImageBitmap(picBitmap);
        }
    }

    /**
     * Divides by 20 for the stars: 85 shows as "85.0" and becomes 85 / 20 = 4.25 stars, while 100
     * becomes 5.0.
     */
    public void setFaceScore(float score) {
        faceScore = score;
        if (faceScoreText != null) {
            faceScoreText.setText(String.valueOf(faceScore));
        }
        // 分数换算为星级
        setRating(faceScore / 20f);
    }

    /**
     * The integer fills the format argument of the year string resource, read through the
     * application context. The face-model, lip, nose and eye setters do the same with their own
     * templates.
     */
    public void setYear(int i) {
        year = i;
        if (yearText != null) {
            yearText.setText(BaseApplication.getContext().getString(R.string.face_analyze_detail_year, year));
        }
    }

    public void setFaceModel(String str) {
        faceModel = str;
        if (faceModelText != null) {
            faceModelText.setText(BaseApplication.getContext().getString(R.string.face_analyze_detail_face_model, faceModel));
        }
    }

    public void setLip(String str) {
        lip = str;
        if (lipText != null) {
            lipText.setText(BaseApplication.getContext().getString(R.string.face_analyze_detail_lip, lip));
        }
    }

    public void setNose(String str) {
        nose = str;
        if (noseText != null) {
            noseText.setText(BaseApplication.getContext().getString(R.string.face_analyze_detail_nose, nose));
        }
    }

    public void setEye(String str) {
        eye = str;
        if (eyeText != null) {
            eyeText.setText(BaseApplication.getContext().getString(R.string.face_analyze_detail_eye, eye));
        }
    }

    public void setFaceId(String str) {
        faceId = str;
    }

    public void setRating(float star) {
        if (ratingBar != null) {
            ratingBar.setStar(star);
        }
    }

    @Override
    public void onClick(View v) {
        // This is the clicked view's id; openReport sends faceId, not this value.
        final int id = v.getId();
        if (id == R.id.tv_share) {
            ShareDialog shareDialog = new ShareDialog(getContext());
            shareDialog.show();
            // The add-picture row is hidden only while the capture runs, so it is absent from the
            // shared bitmap, and then it is made visible again.
            View addPicView = rootView.findViewById(R.id.ll_add_pic);
            addPicView.setVisibility(View.GONE);
            Bitmap bitmap = QrCodeUtils.captureView(rootView);
            addPicView.setVisibility(View.VISIBLE);
            shareDialog.shareBitmap = bitmap;
        } else if (id == R.id.tv_report) {
            openReport();
        }
    }

    public final void openReport() {
        if (activity == null) {
            return;
        }
        // Common parameters are added first, so the "faceId" put after them replaces any common
        // entry with the same key.
        String url = ApiUrls.viewFaceReportUrl;
        Map<String, String> params = new HashMap<>();
        HttpUtils.addCommonParams(params);
        params.put("faceId", faceId);
        url = HttpUtils.buildUrl(url, params, false);
        activity.openWeb(url, "aicheckface", null);
    }
}
