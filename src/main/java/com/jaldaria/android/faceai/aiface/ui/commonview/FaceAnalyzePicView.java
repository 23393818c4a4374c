/*
 * Inflates a three-tab analysis panel and drives its status icons. Each tab has a loading area, an
 * indicator line and a list of check rows: three, five and three. setTabSelected shows one tab's
 * loading area and line, and the per-tab setters put a tick, a cross or a running animation on one
 * row. The row lists are filled once during construction, and every row starts animated.
 */
package com.jaldaria.android.faceai.aiface.ui.commonview;

import app.ui.anim.FrameAnimationDrawable;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.ui.commonview.CheckMsgView;

import java.util.ArrayList;
import java.util.List;

public class FaceAnalyzePicView extends FrameLayout {


    /**
     * Kept to load drawables and strings when a row's state changes.
     */
    public Context context;

    public View rootView;
    public List<CheckMsgView> tabOneViews;
    public List<CheckMsgView> tabTwoViews;
    public List<CheckMsgView> tabThreeViews;

    public View loading1, loading2, loading3;
    public View line1, line2, line3;
    public FaceAnalyzePicView(@NonNull Context context) {
        this(context, null);
    }

    public FaceAnalyzePicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceAnalyzePicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = inflate(context, R.layout.layout_pic_analyze, this);
        // The lists must exist before bindViews, since bindCheckItems adds the found rows to them.
        tabOneViews = new ArrayList<>();
        tabTwoViews = new ArrayList<>();
        tabThreeViews = new ArrayList<>();
        bindViews(rootView);
    }

    public final void bindViews(View view) {
        loading1 = view.findViewById(R.id.ll_pic_analyze_loading_1);
        loading2 = view.findViewById(R.id.ll_pic_analyze_loading_2);
        loading3 = view.findViewById(R.id.ll_pic_analyze_loading_3);
        line1 = view.findViewById(R.id.line_1);
        line2 = view.findViewById(R.id.line_2);
        line3 = view.findViewById(R.id.line_3);

        // Only the first tab's line is shown at start; the loading areas keep the visibility the
        // layout gives them.
        line1.setVisibility(VISIBLE);
        line2.setVisibility(INVISIBLE);
        line3.setVisibility(INVISIBLE);
        bindCheckItems(view);
    }

    public final void bindCheckItems(View view) {
        tabOneViews.add(view.findViewById(R.id.cmv_check_1_1));
        tabOneViews.add(view.findViewById(R.id.cmv_check_1_2));
        tabOneViews.add(view.findViewById(R.id.cmv_check_1_3));

        // State 0 for each row means each row gets its own started animation at start.
        for (int i = 0; i < tabOneViews.size(); i++) {
            setTabOneItemState(i,0);
        }

        tabTwoViews.add(view.findViewById(R.id.cmv_check_2_1));
        tabTwoViews.add(view.findViewById(R.id.cmv_check_2_2));
        tabTwoViews.add(view.findViewById(R.id.cmv_check_2_3));
        tabTwoViews.add(view.findViewById(R.id.cmv_check_2_4));
        tabTwoViews.add(view.findViewById(R.id.cmv_check_2_5));
        for (int i = 0; i < tabTwoViews.size(); i++) {
            setTabTwoItemState(i,0);
        }

        tabThreeViews.add(view.findViewById(R.id.cmv_check_3_1));
        tabThreeViews.add(view.findViewById(R.id.cmv_check_3_2));
        tabThreeViews.add(view.findViewById(R.id.cmv_check_3_3));

        for (int i = 0; i < tabThreeViews.size(); i++) {
            setTabThreeItemState(i,0);
        }
    }

    /**
     * Puts every row of one tab back to state 0; a tab outside 0 to 2 changes nothing.
     */
    public void resetTabItems(@IntRange(from = 0L, to = 2L) int tab){
        if(tab==0&&tabOneViews!=null){
            for (int i = 0; i < tabOneViews.size(); i++) {
                setTabOneItemState(i,0);
            }
        }else if(tab==1&&tabTwoViews!=null){
            for (int i = 0; i < tabTwoViews.size(); i++) {
                setTabTwoItemState(i,0);
            }
        }else if(tab==2&&tabThreeViews!=null){
            for (int i = 0; i < tabThreeViews.size(); i++) {
                setTabThreeItemState(i,0);
            }
        }
    }
    /**
     * 设置检查项的状态显示
     * @param state 0：正在检测中  1：检测成功  2：检测失败
     */
    public void setTabOneItemState(@IntRange(from = 0L, to = 2L) int position , @IntRange(from = 0L, to = 2L) int state){
        // Positions outside the list are ignored instead of throwing.
        if(position<0 || position>= tabOneViews.size())
            return;

        CheckMsgView view = tabOneViews.get(position);
        // State 1 shows the tick image, 2 the cross; any other value, negatives included, falls to
        // the loading animation.
        if(state==1){
            view.setImageDrawable(context.getResources().getDrawable(R.mipmap.gouxuanxuanzhong_3x));
        }else if (state==2){
            view.setImageDrawable(context.getResources().getDrawable(R.mipmap.cuo_3x));
        }else {
            // A new animation is built and started on each state-0 call, so each row holds its own
            // instance.
            AnimationDrawable ad = new FrameAnimationDrawable(context, context.getString(R.string.shalou1_3x), 3, 500);
            ad.start();
            view.setImageDrawable(ad);
        }
    }

    /**
     * Same mapping as setTabOneItemState, over the second tab's five rows.
     */
    public void setTabTwoItemState(@IntRange(from = 0L, to = 4L) int position , @IntRange(from = 0L, to = 2L) int state){
        if(position<0 || position>= tabTwoViews.size())
            return;

        CheckMsgView view = tabTwoViews.get(position);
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

    /**
     * Same mapping over the third tab's three rows.
     */
    public void setTabThreeItemState(@IntRange(from = 0L, to = 2L) int position , @IntRange(from = 0L, to = 2L) int state){
        if(position<0 || position>= tabThreeViews.size())
            return;

        CheckMsgView view = tabThreeViews.get(position);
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

    /**
     * Returns 0 when the list has been set to null; each size bounds the positions its matching
     * setter accepts.
     */
    public int getTabOneSize() {
        if (tabOneViews == null) {
            return 0;
        }

        return tabOneViews.size();
    }

    public int getTabTwoSize() {
        if (tabTwoViews == null) {
            return 0;
        }
        return tabTwoViews.size();
    }

    public int getTabThreeSize() {
        if (tabThreeViews == null) {
            return 0;
        }
        return tabThreeViews.size();
    }

    /**
     * Does nothing if any of the six views is missing; otherwise hides every loading area and
     * line, then shows the chosen tab's pair. Any index other than 1 or 2, out-of-range ones
     * included, selects the first tab.
     */
    public void setTabSelected(@IntRange(from = 0L, to = 2L) int tabIndex){
        if(line1==null || line2==null || line3==null || loading3==null || loading2 ==null || loading1==null){
            return;
        }
        loading1.setVisibility(GONE);
        loading2.setVisibility(GONE);
        loading3.setVisibility(GONE);

        line1.setVisibility(INVISIBLE);
        line2.setVisibility(INVISIBLE);
        line3.setVisibility(INVISIBLE);
        if(1==tabIndex) {
            loading2.setVisibility(VISIBLE);
            line2.setVisibility(VISIBLE);
        }else if(2==tabIndex) {
            loading3.setVisibility(VISIBLE);
            line3.setVisibility(VISIBLE);
        }else {
            loading1.setVisibility(VISIBLE);
            line1.setVisibility(VISIBLE);
        }
    }
}
