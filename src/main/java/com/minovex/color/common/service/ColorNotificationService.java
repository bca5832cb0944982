/*
 * Schedules a course reminder at a chosen time of day. Preferences hold an enabled flag and an
 * "hour,minute" string. startNotificationServiceIfNeeded starts this service only when the flag is
 * set and some stored course is active, and onStartCommand then sets an alarm that sends a type 1
 * broadcast to ColorNotificationReceiver at the next occurrence of that time. cancelNotification
 * removes that alarm, and sendNotificationBroadcast sends an immediate type 2 broadcast to the
 * same receiver.
 */
package com.minovex.color.common.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.minovex.color.App;
import com.minovex.color.cache2.CourseDao;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.util2.TextFormatUtils;
import com.minovex.color.common.receiver.ColorNotificationReceiver;
import com.minovex.color.model.course.Course;
import com.minovex.library.base.JsonUtils;

import java.util.Calendar;
import java.util.List;

public class ColorNotificationService extends Service {

    private AlarmManager alarmManager;

    /**
     * 定时发送通知
     */
    private void scheduleNotification() {

        Intent intent = new Intent(this, ColorNotificationReceiver.class);
        String titile = App.appContext.getString(com.wang.avi.R.string.app_name);
        intent.putExtra("title", titile);
        intent.putExtra("body", App.appContext.getString(adult.coloring.book.mandala.colorfy.coloring.free.R.string.course_notification_content));
        intent.putExtra("type", 1);

        // enableNotificationAt stores this as "hour,minute", for example "21,30"; when no time is
        // stored, nothing is scheduled.
        String strTime = PrefsHelper.getString("notification_time");
        if (TextFormatUtils.isNullOrEmpty(strTime)) {
            return;
        }

        // -1 marks a failed parse: it stays -1 when the text lacks a comma or has non-numeric
        // parts, and scheduling is then abandoned.
        long time = -1;
        try {int hour = Integer.parseInt(strTime.split(",")[0]);
            int minute = Integer.parseInt(strTime.split(",")[1]);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            time = calendar.getTimeInMillis();
            // Moves a time already past today to tomorrow: at 22:00 a stored "21,30" gives 21:30
            // today, which has passed, so 86400000 ms (one day) is added.
            if (System.currentTimeMillis() > time) {
                time += 86400000L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (time == -1) {
            return;
        }

        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent
                .FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Clears any earlier alarm for this same PendingIntent before setting the new one, so
        // repeated starts leave a single pending reminder.
        alarmManager.cancel(pendingIntent);

        // From KitKat on, set() may be batched, so setExact keeps the chosen minute; from S on only
        // while exact alarms are allowed. The alarm fires only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || alarmManager.canScheduleExactAlarms())) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    /**
     * Returns early when notifications are disabled, the course store is empty, or no stored
     * course parses as active; otherwise it starts the service with type 1.
     */
    public static void startNotificationServiceIfNeeded(Context context) {
        boolean enabled = PrefsHelper.getBoolean("enable_notification", false);
        if (!enabled) {
            return;
        }

        List<String> courseList = CourseDao.getInstance(context).findAll();

        if (courseList.size() <= 0) {
            return;
        }

        boolean hasActiveCourse = false;
        for (String info : courseList) {
            Course course = JsonUtils.fromJson(info, Course.class);
            if (course != null && course.isActive()) {
                hasActiveCourse = true;
            }
        }

        if (!hasActiveCourse) {
            return;
        }

        Intent intent = new Intent(context, ColorNotificationService.class);
        intent.putExtra("type", 1);
        context.startService(intent);
    }

    /**
     * Cancels the pending reminder: extras do not tell PendingIntents apart, so this one matches
     * the one scheduleNotification set.
     */
    public static void cancelNotification(Context context) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context,
                ColorNotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Only type 1, which is also the default, schedules the alarm; other types and a null
            // intent do nothing.
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                scheduleNotification();
            }
        }
        // START_REDELIVER_INTENT asks the system to restart a killed service with its last intent,
        // so the reminder is scheduled again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Because scheduleNotification zeroes the seconds and the current moment has already passed
     * that point, the first reminder falls tomorrow at this same minute.
     */
    public static void enableNotificationAtNow(Context context) {

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        enableNotificationAt(context, hour, minute);
    }

    /**
     * Saves the flag and the time before starting; the service still starts only if an active
     * course exists.
     */
    public static void enableNotificationAt(Context context, int hour, int minute) {
        PrefsHelper.putBoolean("enable_notification", true);
        PrefsHelper.putString("notification_time", hour + "," + minute);
        startNotificationServiceIfNeeded(context);
    }


    /**
     * Type 2 skips the receiver's course check, and sub_type "notification" is passed on to
     * MainActivity's extras when the notification is tapped.
     */
    public static void sendNotificationBroadcast(Context context, String title, String body) {
        Intent intent = new Intent(context, ColorNotificationReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        intent.putExtra("type", 2);
        intent.putExtra("sub_type", "notification");
        context.sendBroadcast(intent);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
