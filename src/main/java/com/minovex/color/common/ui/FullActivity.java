/*
 * Full-screen host activity that shows one fragment chosen by a string tag. The tag comes from the
 * "fragment_tag" extra set by the static start* helpers; without it, the tag comes from the host
 * of the intent's data URI. If neither gives a tag, the activity finishes. On a fresh start,
 * createFragment maps the tag to a fragment built from the intent extras and puts it in
 * root_framelayout; after recreation, the restored fragment is shown instead. Activity results,
 * configuration changes and key presses are passed to the hosted fragments.
 */
package com.minovex.color.common.ui;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.model.course.Course;
import com.minovex.color.model.download.DownloadableImage;
import com.minovex.color.ui.course.CourseDetailsFragment;
import com.minovex.color.ui.edit.EditImageFragment;
import com.minovex.color.ui.edit.EffectsImageFragment;
import com.minovex.color.ui.my.GetGoldFragment;
import com.minovex.color.ui.user.UserInfoFragment;
import com.minovex.color.ui.welcome.GuideFragment;
import com.minovex.library.base.JsonUtils;

import java.util.List;

public class FullActivity extends BaseActivity implements BaseFragment.FragmentHost {

    /**
     * Set in onCreate before showFragment runs; createFragment switches on it, so it must be
     * non-null by then.
     */
    private String fragmentTag;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // getFragments may return null when no fragment was ever added; only BaseFragment
        // instances receive the new configuration.
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    fragment.onConfigurationChanged(newConfig);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);
        final Intent intent = getIntent();
        fragmentTag = intent.getStringExtra("fragment_tag");
        if (fragmentTag == null) {
            // Opened from a deep link: the host names the fragment
            try {
                Uri uri = intent.getData();
                // With no data URI, getData returns null and getHost throws; the exception is
                // caught and the tag stays null, so the activity finishes. A URI whose host is
                // "guide" opens GuideFragment.
                fragmentTag = uri.getHost();

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (fragmentTag == null) {
                finish();
                return;
            }
        }
        showFragment(savedInstanceState, intent);
    }

    private void showFragment(Bundle savedInstanceState, Intent intent) {
        // A non-empty saved state means the fragment manager has already restored the fragment, so
        // the first one is shown instead of adding a second copy.
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            final List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                getSupportFragmentManager().beginTransaction().show(fragments.get(0)).commit();
            }
        } else {
            Fragment fragment = createFragment(intent);
            if (fragment == null) {
                // An unknown tag gives no fragment, and the activity stays open with an empty
                // root_framelayout.
                return;
            }
            // The fragment is tagged with its class name; replace drops anything already in the
            // container.
            getSupportFragmentManager().beginTransaction().replace(R.id.root_framelayout, fragment, fragment.getClass().getName()).commit();
        }
    }

    public static void startGuide(final Context context) {
        final Intent _intent = new Intent(context, FullActivity.class);
        _intent.putExtra("fragment_tag", "guide");
        context.startActivity(_intent);
    }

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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // The first BaseFragment that returns true stops the loop; if none does, the
                // activity's default key handling runs.
                if (fragment instanceof BaseFragment) {
                    handled = ((BaseFragment) fragment).handleKeyDown(keyCode, event);
                    if (handled) {
                        break;
                    }
                }
            }
        }
        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home/up button closes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private Fragment createFragment(Intent intent) {
        Fragment fragment = null;
        switch (fragmentTag) {
            case "get_gold":
                fragment = GetGoldFragment.newInstance();
                break;
            case "course_details":
                fragment = CourseDetailsFragment.newInstance(intent.getExtras());
                break;
            case "edit_image":
                fragment = EditImageFragment.newInstance(intent.getExtras());
                break;
            case "effects_image":
                fragment = EffectsImageFragment.newInstance(intent.getExtras());
                break;
            case "user_info":
                fragment = UserInfoFragment
                        .newInstance(intent.getExtras());
                break;
            case "guide":
                fragment = GuideFragment.newInstance();
                break;
        }
        return fragment;
    }

    public static void startEditImage(final Context context, final DownloadableImage colorImage, String screenName, Bundle... bundle) {
        final Intent _intent = new Intent(context, FullActivity.class);
        _intent.putExtra("fragment_tag", "edit_image");
        // The image travels as JSON under "colorImage". The edit action is tracked before the
        // activity starts. Only the first optional bundle is used, and its keys are added to the
        // intent extras.
        _intent.putExtra("colorImage", JsonUtils.toJson(colorImage));
        AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_EDIT, screenName);
        if (bundle != null && bundle.length > 0) {
            _intent.putExtras(bundle[0]);
        }
        context.startActivity(_intent);
    }

    public static void startUserInfo(Context context, String userId, String name, String from) {
        final Intent _intent = new Intent(context, FullActivity.class);
        _intent.putExtra("fragment_tag", "user_info");
        // UserInfoFragment reads "user_id", "user_name" and "from" from the extras passed in
        // createFragment.
        _intent.putExtra("user_id", userId);
        _intent.putExtra("user_name", name);
        _intent.putExtra("from", from);
        context.startActivity(_intent);
    }

    public static void startGetGold(final Context context) {
        final Intent _intent = new Intent(context, FullActivity.class);
        _intent.putExtra("fragment_tag", "get_gold");
        context.startActivity(_intent);
    }

    public static void startCourseDetails(final Context context, final Course course) {
        final Intent _intent = new Intent(context, FullActivity.class);
        _intent.putExtra("fragment_tag", "course_details");
        // The course is serialized to JSON under "course" for CourseDetailsFragment.
        _intent.putExtra("course", JsonUtils.toJson(course));
        context.startActivity(_intent);
    }

    public static void startEffectsImage(final Context context, final DownloadableImage colorImage, Bitmap sharedBitmap, Bundle... bundle) {
        final Intent _intent = new Intent(context, FullActivity.class);
        _intent.putExtra("fragment_tag", "effects_image");
        _intent.putExtra("colorImage", JsonUtils.toJson(colorImage));
        // The bitmap goes to the fragment through a static setter instead of the intent, and it is
        // set before the activity starts.
        EffectsImageFragment.setPreloadedBitmap(sharedBitmap);
        if (bundle != null && bundle.length > 0) {
            _intent.putExtras(bundle[0]);
        }
        context.startActivity(_intent);
    }
}
