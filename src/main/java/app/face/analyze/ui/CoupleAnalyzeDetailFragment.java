/*
 * Shows two face pictures with an overall score and five per-feature ratings (year, eye, nose,
 * lip, brow), each an integer scaled into stars. Setters store values in fields and update a view
 * only when it is bound, and initViews calls bindData after binding to replay the stored values. A
 * share tap captures the screen for a share dialog. A report tap builds a report URL from common
 * request parameters plus the stored id and opens it through the hosting activity.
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

import com.jalvabex.baselib.widget.RatingBar;
import com.jalvabex.baselib.widget.imageview.QMUIRadiusImageView;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.ui.activity.CoupleAnalyzeActivity;

import java.util.HashMap;
import java.util.Map;

public class CoupleAnalyzeDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onCreate; openCoupleMatch returns without doing anything while it is null.
     */
    public CoupleAnalyzeActivity activity;
    public QMUIRadiusImageView picImageView;
    public QMUIRadiusImageView otherPicImageView;
    public TextView faceScoreText;
    public RatingBar ratingBar;
    public RatingBar yearRating;
    public RatingBar eyeRating;
    public RatingBar noseRating;
    public RatingBar browRating;
    public RatingBar lipRating;
    public Bitmap picBitmap;
    public Bitmap otherPicBitmap;
    public TextView reportText;
    public float faceScore;
    /**
     * Sent as the "id" parameter of the report URL; it is never shown on screen.
     */
    public String id;
    public int year;
    public int eye;
    public int nose;
    public int lip;
    public int brow;
    public View rootView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_couple_analyze_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host must be a CoupleAnalyzeActivity, otherwise this cast throws ClassCastException.
        activity = (CoupleAnalyzeActivity) getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(View contentView) {
        rootView = contentView;
        picImageView = contentView.findViewById(R.id.iv_pic);
        otherPicImageView = contentView.findViewById(R.id.iv_pic_other);
        faceScoreText = contentView.findViewById(R.id.tv_face_score);
        ratingBar = contentView.findViewById(R.id.rating_bar);
        reportText = contentView.findViewById(R.id.tv_report);
        // tv_report, and tv_share below, are dereferenced without a null check, so the layout must
        // contain both.
        reportText.setOnClickListener(this);
        yearRating = contentView.findViewById(R.id.rb_year);
        eyeRating = contentView.findViewById(R.id.rb_eye);
        noseRating = contentView.findViewById(R.id.rb_nose);
        lipRating = contentView.findViewById(R.id.rb_lip);
        browRating = contentView.findViewById(R.id.rb_brow);
        contentView.findViewById(R.id.tv_share).setOnClickListener(this);

        bindData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void bindData() {
        setPictures(picBitmap, otherPicBitmap);
        setFaceScore(faceScore);
        setId(id);
        setNoseRating(nose);
        setEyeRating(eye);
        setYearRating(year);
        setLipRating(lip);
        setBrowRating(brow);
    }

    public void setPictures(Bitmap pic1, Bitmap pic2) {
        picBitmap = pic1;
        otherPicBitmap = pic2;
        if (picImageView != null && picBitmap != null) {
            picImageView.setImageBitmap(picBitmap);
        }
        if (otherPicImageView != null && otherPicBitmap != null) {
            otherPicImageView.setImageBitmap(otherPicBitmap);
        }
    }

    /**
     * The overall score uses the same 0.05 factor as the feature ratings: 90 shows as "90.0" and
     * gives 90 × 0.05 = 4.5 stars.
     */
    public void setFaceScore(float score) {
        faceScore = score;
        if (faceScoreText != null) {
            faceScoreText.setText(String.valueOf(faceScore));
        }
        // 分数换算为星级
        setRating(faceScore * 0.05f);
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The integer becomes a float star value through the 0.05 factor, so a rating of 60 gives 3.0
     * stars. The brow, eye, lip and nose setters follow the same pattern.
     */
    public void setYearRating(int rating) {
        year = rating;
        if (yearRating != null) {
            yearRating.setStar(year * 0.05f);
        }
    }

    public void setBrowRating(int rating) {
        brow = rating;
        if (browRating != null) {
            browRating.setStar(brow * 0.05f);
        }
    }

    public void setEyeRating(int rating) {
        eye = rating;
        if (eyeRating != null) {
            eyeRating.setStar(eye * 0.05f);
        }
    }

    public void setLipRating(int rating) {
        lip = rating;
        if (lipRating != null) {
            lipRating.setStar(lip * 0.05f);
        }
    }

    public void setNoseRating(int rating) {
        nose = rating;
        if (noseRating != null) {
            noseRating.setStar(nose * 0.05f);
        }
    }

    public void setRating(float star) {
        if (ratingBar != null) {
            ratingBar.setStar(star);
        }
    }

    @Override
    public void onClick(View v) {
        // The local id shadows the field only inside this method; openCoupleMatch reads the field,
        // which holds the value given to setId.
        final int id = v.getId();
        if (id == R.id.tv_share) {
            ShareDialog shareDialog = new ShareDialog(getContext());
            shareDialog.show();
            // Hidden just for the capture so the add-picture row is left out of the shared bitmap,
            // then restored.
            View addPicView = rootView.findViewById(R.id.ll_add_pic);
            addPicView.setVisibility(View.GONE);
            Bitmap bitmap = QrCodeUtils.captureView(rootView);
            addPicView.setVisibility(View.VISIBLE);
            shareDialog.shareBitmap = bitmap;
        } else if (id == R.id.tv_report) {
            openCoupleMatch();
        }
    }

    public final void openCoupleMatch() {
        if (activity == null) {
            return;
        }
        // Common parameters go in first, so the "id" put afterwards replaces any common entry with
        // that key. A null id is kept as a null map value.
        String url = ApiUrls.viewSimilarMatchReportUrl;
        Map<String, String> params = new HashMap<>();
        HttpUtils.addCommonParams(params);
        params.put("id", id);
        url = HttpUtils.buildUrl(url, params, false);
        activity.openWeb(url, "aicouplematch", null);
    }
}
