/*
 * Host activity with an optional toolbar that shows one fragment chosen by the "fragment_tag"
 * intent extra. Static start* helpers build the intents. They put arguments in extras, with
 * objects as JSON, and hand bitmaps to target fragments through static setters before starting the
 * activity. onCreate picks the layout from "params_hide_toolbar". It then either adds the fragment
 * from createFragment to root_framelayout or, after recreation, shows the restored one. Activity
 * results and key presses are passed to the hosted fragments.
 */
package com.minovex.color.common.ui;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.model.course.Course;
import com.minovex.color.model.download.DownloadableImage;
import com.minovex.color.model.gallery.GalleryImageList;
import com.minovex.color.ui.course.CourseSectionQuestionFragment;
import com.minovex.color.ui.gallery.GalleryImageDetailsFragment;
import com.minovex.color.ui.importing.AdjustImageFragment;
import com.minovex.color.ui.importing.ImportImageFragment;
import com.minovex.color.ui.setting.AboutFragment;
import com.minovex.color.ui.setting.NotificationFragment;
import com.minovex.color.ui.setting.RateUsFragment;
import com.minovex.color.ui.share.ShareImageFragment;
import com.minovex.color.ui.share.ShareResultFragment;
import com.minovex.color.ui.user.UserListFragment;
import com.minovex.library.base.JsonUtils;

import java.util.List;

public class SecondLevelActivity extends BaseActivity {

    /**
     * Assigned in createFragment from the intent; only a fresh start, with no saved state, assigns
     * it.
     */
    private String fragmentTag;

    /**
     * Stays null when the no-toolbar layout is used.
     */
    private Toolbar toolbar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //dispatch result to fragment
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Every fragment receives every result, so each must check requestCode itself.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startCourseQuestion is the only helper here that sets "params_hide_toolbar", so only
        // that screen uses the layout without a toolbar.
        if (getIntent() != null && getIntent().getBooleanExtra("params_hide_toolbar", false)) {
            setContentView(R.layout.activity_second_level_notoolbar);
        } else {
            setContentView(R.layout.activity_second_level);
            this.toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
            setSupportActionBar(toolbar);
            // Enables the home button on the action bar; the item it sends reaches
            // onOptionsItemSelected below.
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        showFragment(savedInstanceState, getIntent());
    }

    private void showFragment(Bundle savedInstanceState, Intent intent) {
        // A non-empty saved state means the fragment was restored, so it is shown instead of being
        // created again.
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            final List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                getSupportFragmentManager().beginTransaction().show(fragments.get(0)).commit();
            }
        } else {
            Fragment fragment = createFragment(intent);
            // An unknown tag returns null, which leaves root_framelayout empty.
            if (fragment == null) {
                return;
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.root_framelayout, fragment, fragment.getClass().getName()).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            // Every BaseFragment is asked, and handled keeps only the last answer. With two
            // fragments answering true then false, handled is false and the activity's default
            // handling also runs.
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    handled = ((BaseFragment) fragment).handleKeyDown(keyCode, event);
                }
            }
        }
        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class runs for its side effects, but false is always returned, so the item is
        // reported as unhandled.
        super.onOptionsItemSelected(item);
        return false;
    }

    private Fragment createFragment(Intent intent) {
        BaseFragment fragment = null;
        // Every caller must set "fragment_tag": a missing extra gives null, and switching on a
        // null String throws NullPointerException.
        fragmentTag = intent.getStringExtra("fragment_tag");
        switch (fragmentTag) {
            case "course_question":
                // The fragment reads "course" and "isBefore" from the extras; its bitmap is passed
                // earlier through setBitmap.
                fragment = CourseSectionQuestionFragment.newInstance(intent.getExtras());
                break;
            case "import":
                // Fragments built with newInstance() take no intent extras.
                fragment = ImportImageFragment.newInstance();
                break;
            case "notification":
                fragment = NotificationFragment.newInstance();
                break;
            case "about":
                fragment = AboutFragment.newInstance();
                break;
            case "user_list":
                fragment = UserListFragment.newInstance(intent.getExtras());
                break;
            case "gallery_image_details":
                // The fragment reads "params_position" and "params_gallery_image_list" from the
                // extras set by startGalleryImageDetails.
                fragment = GalleryImageDetailsFragment.newInstance(intent.getExtras());
                break;
            case "rate_us":
                fragment = RateUsFragment.newInstance(intent.getExtras());
                break;
            case "share_image":
                // The fragment reads "colorImage" and any extra bundle keys; the shared bitmap was
                // set through a static setter before the start.
                fragment = ShareImageFragment.newInstance(intent.getExtras());
                break;
            case "share_result":
                fragment = ShareResultFragment.newInstance(intent.getExtras());
                break;
            case "adjust":
                fragment = AdjustImageFragment.newInstance(intent.getExtras());
                break;
        }
        return fragment;
    }

    public static void startImport(final Context context) {
        final Intent _intent = new Intent(context, SecondLevelActivity.class);
        _intent.putExtra("fragment_tag", "import");
        context.startActivity(_intent);
    }

    public static void startAbout(final Context context) {
        final Intent _intent = new Intent(context, SecondLevelActivity.class);
        _intent.putExtra("fragment_tag", "about");
        context.startActivity(_intent);
    }

    public static void startNotification(final Context context) {
        final Intent _intent = new Intent(context, SecondLevelActivity.class);
        _intent.putExtra("fragment_tag", "notification");
        context.startActivity(_intent);
    }

    public static void startCourseQuestion(Context context, boolean isBefore, Course course, Bitmap bitmap) {
        final Intent _intent = new Intent(context, SecondLevelActivity.class);
        _intent.putExtra("fragment_tag", "course_question");
        // The course is serialized by its own toJsonString, not JsonUtils; the toolbar is hidden
        // for this screen.
        _intent.putExtra("course", course.toJsonString(true));
        _intent.putExtra("isBefore", isBefore);
        _intent.putExtra("params_hide_toolbar", true);
        // The bitmap reaches the fragment through a static setter, set before the activity starts.
        CourseSectionQuestionFragment.setBitmap(bitmap);
        context.startActivity(_intent);
    }

    public static void startUserList(Context context, String userId, boolean isFollowers) {
        final Intent _intent = new Intent(context, SecondLevelActivity.class);
        _intent.putExtra("fragment_tag", "user_list");
        _intent.putExtra("user_id", userId);
        // "isFollowers" tells UserListFragment which list to show for the given user id.
        _intent.putExtra("isFollowers", isFollowers);
        context.startActivity(_intent);
    }

    public static void startGalleryImageDetails(Context context, GalleryImageList galleryImageList, final int position) {
        final Intent _intent = new Intent(context, SecondLevelActivity.class);
        _intent.putExtra("fragment_tag", "gallery_image_details");
        _intent.putExtra("params_position", position);
        // The list travels as JSON, and the position selects the entry within it.
        _intent.putExtra("params_gallery_image_list", JsonUtils.toJson(galleryImageList));
        context.startActivity(_intent);
    }

    public static void startRateUs(Context context, final int starCount) {
        final Intent _intent = new Intent(context, SecondLevelActivity.class);
        _intent.putExtra("fragment_tag", "rate_us");
        // Passes the star count under "starCount" to RateUsFragment.
        _intent.putExtra("starCount", starCount);
        context.startActivity(_intent);
    }

    public static void startShareImage(Context context, final DownloadableImage colorImage, Bitmap sharedBitmap, String screenName, Bundle... bundle) {
        // The share action is tracked before the intent is built. Only the first optional bundle
        // is used, and its keys are added to the extras.
        AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_SHARE_FROM, screenName);
        final Intent _intent = new Intent(context, SecondLevelActivity.class);
        _intent.putExtra("fragment_tag", "share_image");
        _intent.putExtra("colorImage", JsonUtils.toJson(colorImage));
        if (bundle != null && bundle.length > 0) {
            _intent.putExtras(bundle[0]);
        }
        ShareImageFragment.setSharedBitmap(sharedBitmap);
        context.startActivity(_intent);
    }

    public static void startShareResult(Context context, int from) {
        final Intent _intent = new Intent(context, SecondLevelActivity.class);
        _intent.putExtra("fragment_tag", "share_result");
        // "params_from" is an int code passed unchanged to ShareResultFragment.
        _intent.putExtra("params_from", from);
        context.startActivity(_intent);
    }

    public static void startAdjust(Context context, String path) {
        final Intent _intent = new Intent(context, SecondLevelActivity.class);
        _intent.putExtra("fragment_tag", "adjust");
        // The image path is passed under "params_path" to AdjustImageFragment.
        _intent.putExtra("params_path", path);
        context.startActivity(_intent);
    }
}
