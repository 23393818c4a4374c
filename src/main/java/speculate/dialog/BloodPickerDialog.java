/*
 * Centered dialog with a single wheel picker that lists the blood type names held in DataCache.
 * The constructor builds the layout, fills the picker and turns off cancelling by an outside
 * touch, so the dialog closes only through its two buttons. Each button first calls its optional
 * listener and then dismisses the dialog. A confirm listener can therefore read getSelectedValue
 * while the picker is still in place.
 */
package speculate.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.core.BaseDialog;
import app.storage.DataCache;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.speculate.mapping.BloodData;

import java.util.List;

public class BloodPickerDialog extends BaseDialog implements View.OnClickListener {

    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;

    public TextView confirmView;
    public TextView cancelView;
    public NumberPickerView picker;
    /**
     * Kept in the same order as the picker's displayed names, so picker index i matches bloodList
     * entry i.
     */
    public List<BloodData> bloodList;

    public BloodPickerDialog(@NonNull Context context) {
        super(context, R.style.center_dialog);
        initView();
        setCanceledOnTouchOutside(false);
    }

    public final void setPickerValues(String[] values) {
        if (picker == null) return;
        // Names are set first and the upper bound second; with four names, for example, the wheel
        // ranges over indexes 0 to 3.
        picker.setDisplayedValues(values, true);
        picker.setMaxValue(values.length - 1);
    }

    public final void initView() {
        setContentView(R.layout.dialog_single_select);
        // Window setup runs right after setContentView and before the child views are looked up.
        initWindow();

        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // The shared single-select layout names its wheel picker_year, even though here it lists
        // blood types.
        picker = findViewById(R.id.picker_year);
        loadData();
    }

    public final void initWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.getAttributes().gravity = Gravity.CENTER;
    }

    public final void loadData() {
        // The cached list must be non-null here, since its size is read without a check.
        bloodList = DataCache.getInstance().getBloodList();
        String[] values = new String[bloodList.size()];
        for (int i = 0; i < bloodList.size(); i++) values[i] = bloodList.get(i).name;
        setPickerValues(values);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // The listener runs before dismiss, so it can still read the picker's current
                // selection.
                if (cancelListener != null) cancelListener.onClick(v);
                dismiss();
                break;
            case R.id.tv_confirm:
                if (confirmListener != null) confirmListener.onClick(v);
                dismiss();
                break;
        }
    }

    public void setConfirmListener(View.OnClickListener l) {
        confirmListener = l;
    }

    public String getSelectedValue() {
        if (picker == null) return null;
        // Returns the displayed name at the picker's current index, such as one entry of
        // bloodList's names.
        return picker.getContentByCurrValue();
    }
}
