/*
 * Settings screen for a reminder notification. One row toggles the reminder, and a second row,
 * enabled only while it is on, opens a 24-hour time picker. The on/off state lives in the
 * "enable_notification" preference. The time shown is read from "notification_time" as hour and
 * minute separated by a comma. Scheduling goes through ColorNotificationService, and turning the
 * reminder on with no time shown falls back to the current clock time.
 */
package com.minovex.color.ui.setting;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.minovex.color.App;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.common.service.ColorNotificationService;
import com.minovex.color.common.ui.BaseFragment;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.util2.TextFormatUtils;
import com.minovex.library.base.ViewUtils;

import java.util.Calendar;

public class NotificationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These views are found in onCreateView, and every other method here expects that to have run.
     */
    private CheckBox switchCheckBox;
    private LinearLayout timeLayout;
    private TextView titleText;
    private TextView timeSubTitle;

    public NotificationFragment() {

    }

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }
    /**
     * Splits the stored value on a comma into hour and minute and shows them zero-padded, so "7,5"
     * becomes 07:05. With nothing stored it shows the none string, which updateViews checks for.
     */
    private void showNotificationTime() {
        String time = PrefsHelper.getString("notification_time");
        if (!TextFormatUtils.isNullOrEmpty(time)) {
            int hourOfDay = Integer.parseInt(time.split(",")[0]);
            int minute = Integer.parseInt(time.split(",")[1]);
            String timeStr = String.format("%02d:%02d", hourOfDay, minute);
            timeSubTitle.setText(timeStr);
        } else {
            timeSubTitle.setText(R.string.none);
        }
    }

    /**
     * Enables the time row and shows its texts in black only while the box is checked; otherwise
     * the texts use the hint color.
     */
    private void updateViews() {
        timeLayout.setEnabled(switchCheckBox.isChecked());
        titleText.setTextColor(getResources().getColor(switchCheckBox.isChecked() ? android.R.color.black : R.color.course_text_hint_color));
        timeSubTitle.setTextColor(getResources().getColor(switchCheckBox.isChecked() ? android.R.color.black : R.color.course_text_hint_color));
        // The subtitle equal to the none string means no time is shown yet, so switching on takes
        // the current hour and minute, displays them and schedules the reminder there.
        if (switchCheckBox.isChecked() && getString(R.string.none).equals(timeSubTitle.getText())) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String timeStr = String.format("%02d:%02d", hour, minute);
            timeSubTitle.setText(timeStr);
            ColorNotificationService.enableNotificationAt(App.appContext, hour, minute);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switchLayout:
                // The whole row toggles the checkbox, and the new state is saved after the views
                // are updated; switching off cancels the pending reminder, switching on sets it
                // again at the saved time.
                switchCheckBox.setChecked(!switchCheckBox.isChecked());
                updateViews();
                PrefsHelper.putBoolean("enable_notification", switchCheckBox.isChecked());
                if (switchCheckBox.isChecked()) {
                    ColorNotificationService.startNotificationServiceIfNeeded(App.appContext);
                } else {
                    ColorNotificationService.cancelNotification(App.appContext);
                }
                break;
            case R.id.timeLayout:
                // The picker opens at the current time rather than the saved one, and the final
                // true selects 24-hour mode.
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // After scheduling, the subtitle is refreshed by re-reading the
                        // preference, so it shows whatever "notification_time" now holds rather
                        // than the picker values directly.
                        ColorNotificationService.enableNotificationAt(App.appContext, hourOfDay, minute);
                        showNotificationTime();
                    }
                }, hour, minute, true);
                timePickerDialog.show();
                break;
            default:
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_setting_notification, container, false);
        switchCheckBox = (CheckBox) ViewUtils.findView(rootView, R.id.checkbox);
        UiUtils.alignLayoutToStart(switchCheckBox);
        timeLayout = (LinearLayout) ViewUtils.findView(rootView, R.id.timeLayout);
        titleText = (TextView) ViewUtils.findView(rootView, R.id.time_title);
        timeSubTitle = (TextView) ViewUtils.findView(rootView, R.id.time_sub_title);
        // The checkbox is restored from preferences, defaulting to off, before updateViews reads
        // its state.
        switchCheckBox.setChecked(PrefsHelper.getBoolean("enable_notification", false));
        ViewUtils.findView(rootView, R.id.switchLayout).setOnClickListener(this);
        ViewUtils.findView(rootView, R.id.timeLayout).setOnClickListener(this);
        showTitle(getString(R.string.setting_title_notification));
        updateViews();
        showNotificationTime();
        return rootView;
    }
}
