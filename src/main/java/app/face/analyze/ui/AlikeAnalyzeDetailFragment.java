/*
 * Shows a side-by-side comparison of two face pictures. Each pair of attribute strings (year, eye,
 * face shape, nose, mouth) goes to a pair of text views, and a score is shown both as text and as
 * stars. Every setter first stores its value in a field and writes it to a view only if that view
 * is already bound, so callers may set data before the layout exists. initViews binds the views
 * and then calls bindData, which replays the stored fields through the same setters. The share
 * button captures the whole content view into a bitmap for a share dialog.
 */
package app.face.analyze.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.core.BaseFragment;
import app.dialog.ShareDialog;
import app.util.QrCodeUtils;

import com.jalvabex.baselib.widget.RatingBar;
import com.jalvabex.baselib.widget.imageview.QMUIRadiusImageView;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.ui.activity.CoupleAnalyzeActivity;

public class AlikeAnalyzeDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * View references stay null until initViews runs, and every setter checks them for null, so a
     * setter called earlier only updates the data fields.
     */
    public QMUIRadiusImageView picImageView;
    public QMUIRadiusImageView otherPicImageView;
    public TextView faceScoreText;
    public TextView yearOneText;
    public TextView yearTwoText;
    public TextView eyeOneText;
    public TextView eyeTwoText;
    public TextView faceShapeOneText;
    public TextView faceShapeTwoText;
    public TextView noseOneText;
    public TextView noseTwoText;
    public TextView mouthOneText;
    public TextView mouthTwoText;
    public RatingBar ratingBar;
    /**
     * Data fields hold the latest values passed to the setters, whether or not the views existed
     * then; bindData reads them back to fill the views.
     */
    public Bitmap picBitmap;
    public Bitmap otherPicBitmap;
    public float faceScore;
    public String id;
    public String yearOne;
    public String yearTwo;
    public String eyeOne;
    public String eyeTwo;
    public String faceShapeOne;
    public String faceShapeTwo;
    public String noseOne;
    public String noseTwo;
    public String mouthOne;
    public String mouthTwo;
    /**
     * Kept from initViews so the share handler can find the add-picture row and capture the whole
     * content view.
     */
    public View rootView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alike_analyze_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CoupleAnalyzeActivity activity = (CoupleAnalyzeActivity) getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(View contentView) {
        rootView = contentView;
        picImageView = contentView.findViewById(R.id.iv_pic);
        otherPicImageView = contentView.findViewById(R.id.iv_pic_other);
        faceScoreText = contentView.findViewById(R.id.tv_face_score);
        ratingBar = contentView.findViewById(R.id.rating_bar);
        yearOneText = contentView.findViewById(R.id.tv_year_one);
        yearTwoText = contentView.findViewById(R.id.tv_year_two);
        faceShapeOneText = contentView.findViewById(R.id.tv_face_shape_one);
        faceShapeTwoText = contentView.findViewById(R.id.tv_face_shape_two);
        eyeOneText = contentView.findViewById(R.id.tv_eye_one);
        eyeTwoText = contentView.findViewById(R.id.tv_eye_two);
        noseOneText = contentView.findViewById(R.id.tv_nose_one);
        noseTwoText = contentView.findViewById(R.id.tv_nose_two);
        mouthOneText = contentView.findViewById(R.id.tv_mouth_one);
        mouthTwoText = contentView.findViewById(R.id.tv_mouth_two);
        contentView.findViewById(R.id.tv_share).setOnClickListener(this);

        // Must run after every findViewById above: now that the views are non-null, values stored
        // by earlier setter calls reach the screen.
        bindData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each setter gets its own field, so the values are reassigned unchanged and only the view
     * updates have an effect.
     */
    public final void bindData() {
        setPictures(picBitmap, otherPicBitmap);
        setFaceScore(faceScore);
        setId(id);
        setNoses(noseOne, noseTwo);
        setEyes(eyeOne, eyeTwo);
        setYears(yearOne, yearTwo);
        setMouths(mouthOne, mouthTwo);
        setFaceShapes(faceShapeOne, faceShapeTwo);
    }

    /**
     * Both fields are overwritten even with null, but a null bitmap leaves the image view showing
     * its previous picture.
     */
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
     * The score is shown as Java float text, so 80 becomes "80.0", and it is scaled by 0.05 for
     * the stars: 80 × 0.05 = 4.0 stars, and 100 gives 5.0.
     */
    public void setFaceScore(float score) {
        faceScore = score;
        if (faceScoreText != null) {
            faceScoreText.setText(String.valueOf(faceScore));
        }
        // 分数换算为星级
        setRating(faceScore * 0.05f);
    }

    /**
     * Only stored; this screen has no view for the id.
     */
    public void setId(String text) {
        id = text;
    }

    public void setYears(String one, String two) {
        yearOne = one;
        yearTwo = two;
        if (yearOneText != null) {
            yearOneText.setText(yearOne);
        }
        if (yearTwoText != null) {
            yearTwoText.setText(yearTwo);
        }
    }

    public void setEyes(String one, String two) {
        eyeOne = one;
        eyeTwo = two;
        if (eyeOneText != null) {
            eyeOneText.setText(eyeOne);
        }
        if (eyeTwoText != null) {
            eyeTwoText.setText(eyeTwo);
        }
    }

    public void setFaceShapes(String one, String two) {
        faceShapeOne = one;
        faceShapeTwo = two;
        if (faceShapeOneText != null) {
            faceShapeOneText.setText(faceShapeOne);
        }
        if (faceShapeTwoText != null) {
            faceShapeTwoText.setText(faceShapeTwo);
        }
    }

    public void setNoses(String one, String two) {
        noseOne = one;
        noseTwo = two;
        if (noseOneText != null) {
            noseOneText.setText(noseOne);
        }
        if (noseTwoText != null) {
            noseTwoText.setText(noseTwo);
        }
    }

    public void setMouths(String one, String two) {
        mouthOne = one;
        mouthTwo = two;
        if (mouthOneText != null) {
            mouthOneText.setText(mouthOne);
        }
        if (mouthTwoText != null) {
            mouthTwoText.setText(mouthTwo);
        }
    }

    /**
     * Passes the value to the RatingBar as is, with no clamping or rounding here.
     */
    public void setRating(float star) {
        if (ratingBar != null) {
            ratingBar.setStar(star);
        }
    }

    @Override
    public void onClick(View v) {
        // This local id is the clicked view's id and hides the stored id field for the rest of
        // this method.
        int id = v.getId();
        if (id == R.id.tv_share) {
            ShareDialog shareDialog = new ShareDialog(getContext());
            shareDialog.show();
            // The add-picture row is hidden only while the capture runs, so it is left out of the
            // shared image and then shown again. The layout must contain this row, since it is
            // used without a null check.
            View addPicView = rootView.findViewById(R.id.ll_add_pic);
            addPicView.setVisibility(View.GONE);
            Bitmap bitmap = QrCodeUtils.captureView(rootView);
            addPicView.setVisibility(View.VISIBLE);
            shareDialog.shareBitmap = bitmap;
        }
    }
}
