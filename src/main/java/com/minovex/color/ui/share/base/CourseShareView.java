/*
 * Builds the share screen for a course section: the picture with the section's before and after
 * answer texts, set in a bundled font. In normal mode, opening the screen also completes the
 * section. It marks today's study finished, saves the course and its section list, posts a
 * CourseSectionHolder event, logs the finish and enables the notification service. In only-look
 * mode the section is read from the fragment arguments and nothing is saved. After a 300 ms delay
 * the whole preview layout is captured into imageFile, so the shared file includes the texts.
 */
package com.minovex.color.ui.share.base;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minovex.color.App;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.service.ColorNotificationService;
import com.minovex.color.cache2.CourseDao;
import com.minovex.color.cache2.CourseSectionDao;
import com.minovex.color.message.CourseSectionHolder;
import com.minovex.color.fill.util.BitmapLoader;
import com.minovex.color.model.course.Course;
import com.minovex.color.model.course.CourseSection;
import com.minovex.color.model.download.DownloadableImage;
import com.minovex.color.ui.share.ShareImageFragment;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.download.DensityUtils;
import com.minovex.color.download.ImageUtil;
import com.minovex.color.download.ScreenUtils;
import com.minovex.library.base.JsonUtils;
import com.minovex.library.base.ViewUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CourseShareView extends BaseShareAction {
    private Course course;
    /**
     * onlyLook comes from the "isOnlyLook" argument and defaults to false.
     */
    private boolean onlyLook;
    private ViewGroup rootLayout;

    /**
     * This must run before createView, which reads course, onlyLook and fragment.
     */
    @Override
    public void setFragment(ShareImageFragment fragment) {
        super.setFragment(fragment);

        if (fragment.getArguments() != null) {
            String json = fragment.getArguments().getString("course", null);
            // course stays null if the fragment has no arguments, and normal mode then
            // dereferences it.
            course = JsonUtils.fromJson(json, Course.class);
            onlyLook = fragment.getArguments().getBoolean("isOnlyLook", false);
        }
    }

    public CourseShareView(DownloadableImage image) {
        super(image);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bitmap calculatedImg) {
        rootLayout = (ViewGroup) inflater.inflate(R.layout.fragment_share_course_section, container, false);
        initViews(rootLayout);

        this.container = ViewUtils.findView(rootLayout, R.id.contentLayout);

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // The image area is the screen height minus 46 dp.
        lp.height = ScreenUtils.getScreenHeight(App.appContext) - DensityUtils.dp2px(App.appContext, 46);
        imageView.setLayoutParams(lp);

        TextView topText = ViewUtils.findView(rootLayout, R.id.topText);
        TextView bottomText = ViewUtils.findView(rootLayout, R.id.bottomText);
        // The font is loaded from assets on each createView and applied to both text views.
        Typeface typeface = Typeface.createFromAsset(App.appContext.getAssets(), "MLSJN.ttf");
        topText.setTypeface(typeface);
        bottomText.setTypeface(typeface);

        CourseSection currentCourseSection;
        // Only-look mode reads the section from the "colorImage" argument and has no side effects.
        if (onlyLook) {
            String json = fragment.getArguments().getString("colorImage", null);
            currentCourseSection = JsonUtils.fromJson(json, CourseSection.class);
        } else {
            currentCourseSection = course.getCurrentCourseSection();
            // The section is marked only when the course's markTodayStudyFinish returns true.
            if (course.markTodayStudyFinish()) {
                currentCourseSection.markTodayStudyFinish();
            }
            // The course and its section list are written to separate DAOs under the same course
            // id.
            CourseDao.getInstance(App.appContext).save(course.getCourseId(), course.toJsonString(false));
            CourseSectionDao.getInstance(App.appContext).save(course.getCourseId(), JsonUtils.toJson(course.getCourseSectionList()));

            EventBus.getDefault().post(new CourseSectionHolder(course, currentCourseSection));

            AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_COURSE_SECTION_FINISH, currentCourseSection.getImageId());

            ColorNotificationService.enableNotificationAtNow(App.appContext);
        }

        topText.setText(currentCourseSection.getPreAnswerListString());
        bottomText.setText(currentCourseSection.getAfterAnswerListString());

        showPreview(rootLayout.getContext(), calculatedImg, null);

        return rootLayout;
    }

    /**
     * Same fallback as the color share view: the cached list image first, then a preview from the
     * original file. No white background or watermark is added.
     */
    private Bitmap resolveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            File cachedImg = image.getRecyclerViewImageLocalStorageFile();
            if (cachedImg.exists()) {
                bitmap = BitmapFactory.decodeFile(cachedImg.getAbsolutePath());
            } else {
                bitmap = BitmapLoader.loadPreviewBitmap(image.getOriginalImageLocalStorageFile());
            }
        }
        return bitmap;
    }

    @Override
    public Object getShareData() {
        return imageView.getDrawable() == null ? null : ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    /**
     * Unlike ColorImageShareView, every call replaces the shown image and the share bitmap.
     */
    public void showPreview(Context context, Bitmap broducedImage, Runnable callback) {
        Bitmap bitmap = resolveBitmap(broducedImage);

        imageView.setImageBitmap(bitmap);
        container.setVisibility(View.VISIBLE);
        this.bitmap = bitmap;

        // 截图保存
        View previewLayout = rootLayout.findViewById(R.id.previewLayout);
        // The 300 ms delay lets the texts and image lay out and draw before the drawing cache is
        // read.
        previewLayout.postDelayed(() -> {
            previewLayout.setDrawingCacheEnabled(true);
            previewLayout.buildDrawingCache();

            try {
                // The copy is made before the cache is turned off, because turning it off discards
                // the cache bitmap.
                Bitmap cacheBitmap = Bitmap.createBitmap(previewLayout.getDrawingCache());
                previewLayout.setDrawingCacheEnabled(false);
                ImageUtil.saveBitmap(cacheBitmap, imageFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 300);

        ScrollView scrollView = ViewUtils.findView(rootLayout, R.id.scrollView);
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }
}
