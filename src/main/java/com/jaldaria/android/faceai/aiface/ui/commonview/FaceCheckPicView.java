/*
 * Inflates a face-check panel with nine check rows and two buttons and reports button taps to a
 * FaceCheckListener. setCheckItemState shows a tick, a cross or a running animation on one row,
 * and every row starts animated. Confirm is gated twice by confirmEnabled: setConfirmEnable sets
 * both the button's enabled state and the flag that onClick checks.
 */
package com.jaldaria.android.faceai.aiface.ui.commonview;

import app.ui.anim.FrameAnimationDrawable;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.ui.commonview.CheckMsgView;

import java.util.ArrayList;
import java.util.List;

public class FaceCheckPicView extends FrameLayout implements View.OnClickListener {

    public Context context;
    /**
     * Starts false, so the confirm button is disabled right after inflation.
     */
    public boolean confirmEnabled = false;
    public View rootView;
    public List<CheckMsgView> checkItems;
    public TextView confirmButton, changeButton;

    public FaceCheckListener listener;
    public FaceCheckPicView(@NonNull Context context) {
        this(context, null);
    }

    public FaceCheckPicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceCheckPicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = inflate(context, R.layout.layout_pic_upload_check, this);
        checkItems = new ArrayList<>();
        bindViews(rootView);
    }

    public final void bindViews(View view) {
        // Rows are bound before the buttons; checkItems must already exist, which the constructor
        // ensures by creating it first.
        bindCheckItems(view);
        confirmButton = view.findViewById(R.id.tv_confirm);
        changeButton = view.findViewById(R.id.tv_change);
        changeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(confirmEnabled);
    }

    public final void bindCheckItems(View view) {
        // This order fixes the positions setCheckItemState uses, from 0 for the first row to 8 for
        // the last.
        checkItems.add(view.findViewById(R.id.cmv_check_left_eye));
        checkItems.add(view.findViewById(R.id.cmv_check_right_eye));
        checkItems.add(view.findViewById(R.id.cmv_check_left_forehead));
        checkItems.add(view.findViewById(R.id.cmv_check_right_forehead));
        checkItems.add(view.findViewById(R.id.cmv_check_nose));
        checkItems.add(view.findViewById(R.id.cmv_check_mouth));
        checkItems.add(view.findViewById(R.id.cmv_check_jaw));
        checkItems.add(view.findViewById(R.id.cmv_check_head));
        checkItems.add(view.findViewById(R.id.cmv_check_finish));
        resetCheckItems();
    }

    public void resetCheckItems(){
        if(checkItems==null)
            return;

        for (int i = 0; i < checkItems.size(); i++) {
            setCheckItemState(i,0);
        }
    }
    /**
     * 设置检查项的状态显示
     * @param state 0：正在检测中  1：检测成功  2：检测失败
     */
    public void setCheckItemState(@IntRange(from = 0L, to = 8L) int position , @IntRange(from = 0L, to = 2L) int state){
        // Positions outside the list are ignored; state 1 shows the tick, 2 the cross, and any
        // other value starts a new animation on that row.
        if(position<0 || position>=checkItems.size())
            return;

        CheckMsgView view = checkItems.get(position);
        if(state==1){
            view.setImageDrawable(context.getResources().getDrawable(R.mipmap.gouxuanxuanzhong_3x));
        }else if (state==2){
            view.setImageDrawable(context.getResources().getDrawable(R.mipmap.cuo_3x));
        }else {
            AnimationDrawable ad = new FrameAnimationDrawable(context, context.getString(R.string.shalou1_3x), 3, 500);
            ad.start();
            view.setImageDrawable(ad);
        }
    }

    public int getSize() {
        if (checkItems != null) {
            return checkItems.size();
        }
        return 0;
    }

    public void setListener(FaceCheckListener listener) {
        this.listener = listener;
    }

    public FaceCheckListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View view) {
        // Taps are matched by view id; with no listener nothing happens, and confirm is also
        // dropped while confirmEnabled is false.
        switch (view.getId()){
            case R.id.tv_change : {
                if(this.listener!=null){
                    listener.onChange(view);
                }
                break;
            }
            case R.id.tv_confirm : {
                if(this.listener!=null && confirmEnabled){
                    listener.onConfirm(view);
                }
                break;
            }
        }
    }

    public void setConfirmEnable(boolean enable){
        // The flag is stored even when the button is null, so onClick still follows it.
        this.confirmEnabled = enable;
        if(confirmButton !=null){
            confirmButton.setEnabled(enable);
        }
    }

    /**
     * Both callbacks receive the tapped button view.
     */
    public interface FaceCheckListener {
        void onConfirm(View view);

        void onChange(View view);
    }
}
