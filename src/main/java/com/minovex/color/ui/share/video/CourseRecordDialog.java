/*
 * Course variant of the recording dialog. It inflates a layout with answer texts above and below
 * the replay, makes the share layout the screen height minus 46 dp, and fills both texts from the
 * section in the bundled font. It reuses the parent's bindViews, so image loading and the record
 * listener work as in ShareVideoDialog.
 */
package com.minovex.color.ui.share.video;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minovex.color.App;
import com.minovex.color.model.course.CourseSection;
import com.minovex.color.model.download.DownloadableImage;
import com.minovex.color.ui.share.ShareImageFragment;
import com.minovex.color.download.DensityUtils;
import com.minovex.color.download.ScreenUtils;
import com.minovex.library.base.ViewUtils;

public class CourseRecordDialog extends ShareVideoDialog {
    public CourseRecordDialog(ShareImageFragment fragment, DownloadableImage image, Bitmap effectBitmap, Callback listener) {
        super(fragment, image, effectBitmap, listener);
    }

    @Override
    public View createView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_course_record_video, null);
        // Binding must come first, because it assigns shareLayout, which the next lines resize.
        bindViews();

        ViewGroup.LayoutParams lp = shareLayout.getLayoutParams();
        lp.height = ScreenUtils.getScreenHeight(App.appContext) - DensityUtils.dp2px(App.appContext, 46);
        shareLayout.setLayoutParams(lp);

        TextView topText = ViewUtils.findView(rootView, R.id.topText);
        TextView bottomText = ViewUtils.findView(rootView, R.id.bottomText);
        Typeface typeface = Typeface.createFromAsset(App.appContext.getAssets(), "MLSJN.ttf");
        topText.setTypeface(typeface);
        bottomText.setTypeface(typeface);

        // The image passed to the constructor must be a CourseSection, or this cast throws.
        CourseSection courseSection = (CourseSection) image;
        topText.setText(courseSection.getPreAnswerListString());
        bottomText.setText(courseSection.getAfterAnswerListString());

        return rootView;
    }
}
