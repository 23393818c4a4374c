/*
 * Shows a full-width bottom sheet listing string options, one tappable text row per option, with
 * thin dividers between rows and a cancel row below. The constructor lays out the window and reads
 * colours and sizes first, then builds the rows from the given array. Tapping a row marks it in
 * the selected colour, reports its array index to the item listener and dismisses the sheet.
 * Tapping cancel reports the cancel view's id to the cancel listener and also dismisses.
 * hideCancel is read only when show() runs.
 */
package app.dialog;

import app.base.core.BaseDialog;
import app.log.DensityUtil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaria.android.faceai.R;

public class BottomSelectDialog extends BaseDialog implements View.OnClickListener{
    public Context context;
    public View cancelView;
    public LinearLayout itemContainer;
    public ItemSelectListener itemListener = null;
    public ItemSelectListener cancelListener = null;
    public boolean hideCancel = false;

    public int selectedColor;
    public int normalColor ;
    public int textSize;
    public int itemPadding;
    public int dividerHeight;

    /**
     * requestWindowFeature must come before setContentView, since Android rejects feature requests
     * once content is added. Colours, text size and padding are read here, so setItems must run
     * after this method or rows get zero sizes.
     */
    private void initViews(Context context) {
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_bottom);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.BottomPopupAnimation);// 添加动画
        window.setBackgroundDrawable(null);
        cancelView = findViewById(R.id.textview_cancle);
        itemContainer = findViewById(R.id.layout_items);
        // The cancel listener gets the view id, not an item index, so callers cannot tell it apart
        // from an item by value alone.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onItemSelected(v.getId());
                }
                dismiss();
            }
        });
        Resources res = this.context.getResources();
        itemPadding = DensityUtil.dp2px(20);
        normalColor = res.getColor(R.color.text_gray_FFCECECE);
        selectedColor = res.getColor(R.color.text_theme_FF);
        textSize =res.getDimensionPixelSize(com.jalvabex.baselib.R.dimen.textsize_14);
        dividerHeight = DensityUtil.dp2px(1);
    }

    public BottomSelectDialog(Context context, String[] items) {
        super(context);
        initViews(context);
        // An index of -1 matches no row, so every row starts in the normal colour.
        setItems(items, -1);
    }

    @Override
    public void onClick(View v) {
        if (itemListener != null) {
            itemListener.onItemSelected(v.getId());
        }
        dismiss();
    }

    @Override
    public void show() {
        // Only hides the row, never shows it again, so clearing hideCancel after a hidden show
        // leaves the row gone.
        if(hideCancel) {
            cancelView.setVisibility(View.GONE);
        }
        super.show();
    }

    /**
     * Replaces all rows with one TextView per item, plus one divider after every row except the
     * last. A null or empty array returns early and keeps the old rows. The row at index selected
     * gets selectedColor and the rest get normalColor.
     */
    public void setItems(String[] items, int selected) {
        if(items != null && items.length != 0) {
            itemContainer.removeAllViews();
            for (int i = 0; i < items.length; i++) {
                TextView tv = new TextView(context);
                tv.setText(items[i]);
                if (i == selected) {
                    tv.setTextColor(selectedColor);
                } else {
                    tv.setTextColor(normalColor);
                }
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                // Copied to a final local so each click handler reports its own position, not the
                // loop's last value.
                final int index = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recolours the tapped row before the listener runs and the sheet closes.
                        if (v instanceof TextView) {
                            ((TextView) v).setTextColor(selectedColor);
                        }
                        if (itemListener != null) {
                            itemListener.onItemSelected(index);
                        }
                        dismiss();
                    }
                });
                // setBackground exists only from API 16, so older devices use the deprecated
                // setter.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_personal_dialog_bg));
                } else {
                    tv.setBackground(context.getResources().getDrawable(R.drawable.background_personal_dialog_bg));
                }
                itemContainer.addView(tv);
                // 最后一项之后不加分隔线
                if (i != items.length - 1) {
                    View v = new View(context);
                    v.setBackgroundColor(Color.parseColor("#ebebeb"));
                    v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
                    itemContainer.addView(v);
                }

            }
        }
    }
    /**
     * Steps by 2 because children alternate row, divider, row. For example, 3 items give 5
     * children, and indices 0, 2 and 4 are the rows. The cancel row is recoloured too.
     */
    public void updateTextColor(int color) {
        int count = itemContainer.getChildCount();
        for(int i = 0; i < count; i =i + 2) {
            View v = itemContainer.getChildAt(i);
            if(v instanceof TextView) {
                ((TextView) v).setTextColor(color);
            }
        }
        ((TextView)cancelView).setTextColor(color);
    }

    public void setItemListener(ItemSelectListener listener) {
        itemListener = listener;
    }

    public interface ItemSelectListener {
        public void onItemSelected(int index);
    }
}
