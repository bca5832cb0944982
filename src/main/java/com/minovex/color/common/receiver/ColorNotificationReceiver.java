/*
 * Posts a notification built from the broadcast's title and body extras, on a channel it creates
 * on Android O and later. It does nothing when App.getLaunchCount() is positive. For type 1
 * reminders it also does nothing when no active course is ready today; it finds this out by
 * loading the course list JSON through HttpRequestDao and merging in each course's stored study
 * state from CourseDao. Tapping the notification opens MainActivity with the original extras.
 */
package com.minovex.color.common.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.minovex.color.App;
import com.minovex.color.cache2.CourseDao;
import com.minovex.color.cache2.HttpRequestDao;
import com.minovex.color.ConfigStrings;
import com.minovex.color.model.course.Course;
import com.minovex.color.model.course.CourseList;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.library.base.JsonUtils;

public class ColorNotificationReceiver extends BroadcastReceiver {
    public ColorNotificationReceiver() {
    }

    /**
     * Static counter that gives each posted notification its own id, so later notifications do not
     * replace earlier ones; it starts again at 0 in each new process.
     */
    private static int nextNotificationId = 0;

    public static void cancelAllNotifications(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    /**
     * Creating the channel again with the same id on every broadcast is allowed by the platform;
     * below O channels do not exist and nothing is done.
     */
    private void createNotificationChannel2(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("image", App
                    .appContext.getString(com.wang.avi.R.string.app_name), importance);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService
                    (Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (App.getLaunchCount() > 0) {
            return;
        }
        // A missing type defaults to 1, so an intent without it is treated as a course reminder
        // and goes through the course check.
        int type = intent.getIntExtra("type", 1);
        if (type == 1) {
            if (!hasTodayCourse()) {
                return;
            }
        }

        createNotificationChannel2(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "image");

        builder.setContentTitle(intent.getStringExtra("title"));
        builder.setContentText(intent.getStringExtra("body"));
        builder.setSmallIcon(adult.coloring.book.mandala.colorfy.coloring.free.R.mipmap.ic_launcher_color);
        builder.setAutoCancel(true);

        Intent mainIntent = new Intent(context, MainActivity.class);
        // Copies every incoming extra, such as type and sub_type, onto the activity intent.
        mainIntent.putExtras(intent.getExtras());

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent
                .FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        int id = nextNotificationId++;
        notificationManager.notify(id, builder.build());
    }

    /**
     * Counts courses that are both active and ready today after their stored state is applied. For
     * example, three listed courses with one active and ready give a count of 1 and true; a null
     * JSON gives false.
     */
    private boolean hasTodayCourse() {

        String url = ConfigStrings.apiBaseUrl + "/course/list?offset=0";
        int count = 0;
        String json = HttpRequestDao.getInstance(App.appContext).getJson(url, false);
        if (json != null) {
            CourseList list = JsonUtils.fromJson(json, CourseList.class);
            // Study state is stored in CourseDao by course id, and copyStudyState merges it into
            // the listed course before the checks.
            for (Course course : list.getCourseList()) {
                String courseState = CourseDao.getInstance(App.appContext).find(course.getCourseId());
                if (courseState != null) {
                    Course state = JsonUtils.fromJson(courseState, Course.class);
                    course.copyStudyState(state);
                }
                if (course.isActive() && course.isTodayReady()) {
                    count++;
                }
            }
        }

        return count > 0;
    }
}
