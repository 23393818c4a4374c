/*
 * Shows a centred date-and-hour picker with four wheels (year, month, day, hour) that switches
 * between lunar and solar listings. The year, month, day and hour fields hold the date last given
 * to setDate, as a solar date. Each switch of mode refills the wheels from LunarUtil, then maps
 * that stored date onto wheel indices, converting it to lunar first in lunar mode. On confirm,
 * getSelectedDates or getSelectedDateText read the wheels back as text in both calendars or in the
 * current one. Tapping confirm or cancel runs its listener, then dismisses.
 */
package app.dialog;

import app.base.core.BaseDialog;
import app.log.DateUtil;
import app.util.LunarConverter;
import app.util.LunarUtil;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.R;

public class CalendarDialog extends BaseDialog implements View.OnClickListener{
    public TextView solarText;
    public TextView lunarText;
    public View solarLine;
    public View lunarLine;
    public View solarLayout;
    public View lunarLayout;

    public NumberPickerView yearPicker;
    public NumberPickerView monthPicker;
    public NumberPickerView dayPicker;
    public NumberPickerView hourPicker;

    public TextView confirmButton;
    public TextView cancelButton;

    public int year;
    public int month;
    public int day;
    public int hour;

    /**
     * True while the wheels show lunar labels. It decides how setDate maps the stored date and how
     * the readers parse labels.
     */
    public boolean lunarMode;

    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;

    public CalendarDialog(@NonNull Context context) {
        super(context, R.style.center_dialog);
        initViews();
        setCanceledOnTouchOutside(false);
    }

    /**
     * The wheels must be filled by switchCalendarType before setDate, because setDate selects
     * indices within the ranges set by setPickerValues. Today's date is then stored and applied
     * with hour 0.
     */
    public final void initViews() {
        setContentView(R.layout.dialog_calendar);

        initWindow();


        solarLayout = findViewById(R.id.ll_solar);
        solarText = findViewById(R.id.tv_solar);
        solarLine = findViewById(R.id.line_2);
        solarLayout.setOnClickListener(this);

        lunarLayout = findViewById(R.id.ll_lunar);
        lunarText = findViewById(R.id.tv_lunar);
        lunarLine = findViewById(R.id.line_1);
        lunarLayout.setOnClickListener(this);

        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        yearPicker = findViewById(R.id.picker_year);
        monthPicker = findViewById(R.id.picker_month);
        dayPicker = findViewById(R.id.picker_day);
        hourPicker = findViewById(R.id.picker_hour);

        switchCalendarType(true);//默认是农历时间

        year = DateUtil.getYear();
        month = DateUtil.getMonth();
        day = DateUtil.getDayOfMonth();

        setDate(year, month, day, 0);
    }

    public final void initWindow() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getAttributes().gravity = Gravity.CENTER;
    }

    /**
     * Returns without effect when the tab views are absent. Otherwise it highlights the chosen
     * tab, shows its underline and rebuilds the wheels. Switching reapplies the stored date from
     * setDate, not what the user has scrolled to.
     */
    public final void switchCalendarType(boolean lunar) {
        if (lunarText == null || lunarLine == null || solarText == null || solarLine == null) {
            return;
        }
        if (lunar) {
            lunarText.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.text_theme_FF));
            lunarLine.setVisibility(View.VISIBLE);

            solarText.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.text_gray_FFCECECE));
            solarLine.setVisibility(View.INVISIBLE);

            showLunarPickers();
        } else {
            lunarText.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.text_gray_FFCECECE));
            lunarLine.setVisibility(View.INVISIBLE);

            solarText.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.text_theme_FF));
            solarLine.setVisibility(View.VISIBLE);

            showSolarPickers();
        }
    }

    public final void showLunarPickers() {
        lunarMode = true;

        String[] years = LunarUtil.getLunarYears();
        String[] months = LunarUtil.getLunarMonths();
        String[] days = LunarUtil.getLunarDays();
        String[] hours = LunarUtil.getLunarHours();


        setPickerValues(years, months, days, hours);
        setDate(year, month, day, hour);
    }

    public final void showSolarPickers() {
        lunarMode = false;

        String[] years = LunarUtil.getSolarYears();
        String[] months = LunarUtil.getSolarMonths();
        String[] days = LunarUtil.getSolarDays();
        String[] hours = LunarUtil.getSolarHours();


        setPickerValues(years, months, days, hours);
        setDate(year, month, day, hour);
    }

    /**
     * Gives each wheel its label array and sets its maximum to length - 1, so valid indices run
     * from 0 to n - 1. The call does nothing if any wheel is missing.
     */
    public final void setPickerValues(String[] years, String[] months, String[] days, String[] hours) {
        if (yearPicker == null || monthPicker == null || dayPicker == null || hourPicker == null) {
            return;
        }
        yearPicker.setDisplayedValues(years, true);
        yearPicker.setMaxValue(years.length - 1);

        monthPicker.setDisplayedValues(months, true);
        monthPicker.setMaxValue(months.length - 1);

        dayPicker.setDisplayedValues(days, true);
        dayPicker.setMaxValue(days.length - 1);

        hourPicker.setDisplayedValues(hours, true);
        hourPicker.setMaxValue(hours.length - 1);
    }

    /**
     * Stores the solar date even when the pickers are missing, then maps each value to a picker
     * index; in lunar mode the date is first converted to its lunar year, month and day.
     * For example, year 2024 maps to 124 (the year list is taken to start at 1900), month 3 to 2
     * and day 1 to 0. Values at or below the base clamp to index 0.
     */
    public void setDate(int year, int month, int day, int hour) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;

        if (yearPicker == null || monthPicker == null || dayPicker == null || hourPicker == null) {
            return;
        }

        int[] date = lunarMode ? LunarConverter.solarToLunar(year, month, day) : new int[]{year, month, day};
        yearPicker.setValue(date[0] > 1900 ? date[0] - 1900 : 0);
        monthPicker.setValue(date[1] > 1 ? date[1] - 1 : 0);
        dayPicker.setValue(date[2] > 1 ? date[2] - 1 : 0);
        hourPicker.setValue(this.hour > 1 ? this.hour - 1 : 0);
    }

    /**
     * Reads the four wheel labels and returns index 0 as the solar text and index 1 as the lunar
     * text, both as year-MM-dd HH:00. Indices 2 and 3 stay null. The text before the first "-" of
     * the hour label becomes the hour, so a label "08-10" gives "08:00". In lunar mode, "年" is
     * stripped from the year and the month and day names become numbers through LunarUtil. Returns
     * null if a wheel is missing.
     */
    public String[] getSelectedDates() {
        String[] selectedDate = new String[4];
        if (hourPicker == null || monthPicker == null || dayPicker == null || yearPicker == null) {
            return null;
        }

        String rawYear = yearPicker.getContentByCurrValue();
        String rawMonth = monthPicker.getContentByCurrValue();
        String rawDay = dayPicker.getContentByCurrValue();
        String rawHour = hourPicker.getContentByCurrValue();

        String lunarTime;
        String solarTime;
        String hourTimeStr;

        // Both branches build the hour the same way; only the lunar branch turns the year, month
        // and day labels into numbers.
        if (lunarMode) {
            rawYear = rawYear.replace("年", "").trim();

            rawMonth = LunarUtil.chineseMonthToInt(rawMonth) + "";
            rawDay = LunarUtil.chineseDayToInt(rawDay) + "";

            hourTimeStr = rawHour.split("-")[0].trim() + ":00";
        } else {
            hourTimeStr = rawHour.split("-")[0].trim() + ":00";
        }


        if (lunarMode) {
            lunarTime = rawYear + "-" + LunarUtil.formatTwoDigits(Integer.parseInt(rawMonth)) + "-" + LunarUtil.formatTwoDigits(Integer.parseInt(rawDay)) + " " + hourTimeStr;

            // Converts the parsed lunar date to solar, passing false as the final argument. Both
            // text forms then share the same hour text.
            int[] solarTimes = LunarConverter.lunarToSolar(Integer.parseInt(rawYear), Integer.parseInt(rawMonth), Integer.parseInt(rawDay), false);
            solarTime = solarTimes[0] + "-" + LunarUtil.formatTwoDigits(solarTimes[1]) + "-" + LunarUtil.formatTwoDigits(solarTimes[2]) + " " + hourTimeStr;

        } else {
            solarTime = rawYear + "-" + LunarUtil.formatTwoDigits(Integer.parseInt(rawMonth)) + "-" + LunarUtil.formatTwoDigits(Integer.parseInt(rawDay)) + " " + hourTimeStr;

            // In solar mode the labels parse directly as integers and are converted to lunar for
            // the second string.
            int[] lunarTimes = LunarConverter.solarToLunar(Integer.parseInt(rawYear), Integer.parseInt(rawMonth), Integer.parseInt(rawDay));
            lunarTime = lunarTimes[0] + "-" + LunarUtil.formatTwoDigits(lunarTimes[1]) + "-" + LunarUtil.formatTwoDigits(lunarTimes[2]) + " " + hourTimeStr;
        }
        selectedDate[0] = solarTime;
        selectedDate[1] = lunarTime;
        return selectedDate;
    }

    /**
     * Builds display text from the raw wheel labels without converting them. Lunar mode joins the
     * labels and keeps only the last three characters of the hour label. Solar mode joins with
     * dashes and a space, ending in the part of the hour label before its first "-". Returns null
     * if a wheel is missing.
     */
    public String getSelectedDateText() {
        if (hourPicker == null || monthPicker == null || dayPicker == null || yearPicker == null) {
            return null;
        }

        String rawYear = yearPicker.getContentByCurrValue();
        String rawMonth = monthPicker.getContentByCurrValue();
        String rawDay = dayPicker.getContentByCurrValue();
        String rawHour = hourPicker.getContentByCurrValue();
        String date;
        if (lunarMode) {
            String hour = rawHour.substring(rawHour.length() - 3);
            date = rawYear + rawMonth + rawDay + hour;
        } else {
            String hour = rawHour.split("-")[0];
            date = rawYear + "-" + rawMonth + "-" + rawDay + " " + hour;
        }
        return date;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        // The two tab rows only switch the mode and keep the dialog open.
        switch (view.getId()) {
            case R.id.ll_solar:
                switchCalendarType(false);
                break;
            case R.id.ll_lunar:
                switchCalendarType(true);
                break;
            case R.id.tv_cancel:
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                dismiss();
                break;
            case R.id.tv_confirm:
                // The listener runs before dismiss, so it can still read the wheels through
                // getSelectedDates.
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
                dismiss();
                break;
        }
    }
}
