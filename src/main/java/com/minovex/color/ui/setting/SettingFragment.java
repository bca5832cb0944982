/*
 * Shows the settings list and acts on taps. onCreateView builds the rows, and the login-dependent
 * logout row is included only for a logged-in user. Each row's SettingItemInfo is attached to the
 * clicked view's tag, and onClick switches on its action category. A row can open the rate dialog,
 * open the About or Notification page, toggle the "course_music" preference, or confirm a logout.
 * About and Notification are swapped into the activity's R.id.root_framelayout when that container
 * exists; otherwise a separate second-level activity is started.
 */
package com.minovex.color.ui.setting;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.minovex.color.App;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.message.UserLoginStateChangedEvent;
import com.minovex.color.common.ui.BaseFragment;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.common.widget.recycler.DividerItemDecoration;
import com.minovex.color.model.setting.SettingItemInfo;
import com.minovex.color.model.user.UserProxy;
import com.minovex.library.base.ViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private SettingAdapter adapter;
    /**
     * Null when the host activity has no R.id.root_framelayout, and also before onActivityCreated
     * runs; onClick uses this to choose between an in-place fragment swap and a new activity.
     */
    private FrameLayout rootLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootLayout = (FrameLayout) getActivity().findViewById(R.id.root_framelayout);
    }

    @Override
    public void onClick(View v) {
        // Views without a SettingItemInfo tag are ignored, so stray clicks do nothing.
        SettingItemInfo itemInfo = (SettingItemInfo) v.getTag();
        if (itemInfo == null) {
            return;
        }
        switch (itemInfo.getActionCategory()) {
            case 0:
                RateUsDialogFragment.show(getFragmentManager());
                break;
            case 1: {
                if (rootLayout == null) {
                    SecondLevelActivity.startAbout(getActivity());
                } else {
                    getFragmentManager().beginTransaction()
                            .replace(R.id.root_framelayout, AboutFragment.newInstance())
                            .commit();
                }
                break;
            }
            case 2:
                if (rootLayout == null) {
                    SecondLevelActivity.startNotification(getActivity());
                } else {
                    getFragmentManager().beginTransaction()
                            .replace(R.id.root_framelayout, NotificationFragment.newInstance())
                            .commit();
                }
                break;
            case 3: {
                // The checkbox lives inside the clicked row view, so the whole row acts as the
                // toggle.
                CheckBox checkBox = (CheckBox) ViewUtils.findView(v, R.id.checkbox);
                checkBox.setChecked(!checkBox.isChecked());
                // The box is flipped first, so the stored value is the new state. For example, a
                // checked box becomes unchecked, and false is saved.
                PrefsHelper.putBoolean("course_music", checkBox.isChecked());
                break;
            }
            case 4: {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.theme(Theme.LIGHT);
                builder.content(R.string.welcome_exit_confirm);
                // Cancelable, so dismissing the dialog without pressing OK leaves the user logged
                // in.
                builder.cancelable(true);
                builder.positiveText(R.string.ok_upper);
                builder.onPositive((dialog, which) -> {
                    // After logout, the toast uses the application context because the activity is
                    // finished right after.
                    LocalDataManager.logout2(true);
                    Toast.makeText(App.appContext, R.string.welcome_logout_success, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    // The login-change event is posted so subscribers such as the share screen can
                    // reset their state.
                    EventBus.getDefault().post(new UserLoginStateChangedEvent());
                });
                builder.negativeText(R.string.cancel_upper);
                builder.build().show();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_setting, container, false);
        RecyclerView recyclerView = (RecyclerView) ViewUtils.findView(rootView, R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        ArrayList<SettingItemInfo> list = new ArrayList<>();
        list.add(SettingItemInfo.createForSingleTitle(1,
                R.string.setting_title_notification, 2));

        // The initial check state reads the same "course_music" key that the toggle case writes,
        // and defaults to true when it was never set.
        list.add(SettingItemInfo.createForSingleTitleCheckBox(2,
                R.string.setting_title_notification_0, 3, PrefsHelper.getBoolean("course_music", true)));

        list.add(SettingItemInfo.createForSingleTitle(1,
                R.string.setting_title_rate, 0));
        list.add(SettingItemInfo.createForSingleTitle(1,
                R.string.setting_title_3, 1));

        // The logout row exists only while a user is logged in; otherwise no row carries the
        // logout category.
        if (UserProxy.getInstance().isLogin()) {
            list.add(SettingItemInfo.createForSingleTitle(1,
                    R.string.setting_title_4, 4));
        }
        // The list is copied into an array because the adapter takes a fixed SettingItemInfo
        // array; clicks on rows are routed back to onClick.
        adapter = new SettingAdapter(list.toArray(new SettingItemInfo[0]));
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        showTitle(getString(R.string.setting));
        return rootView;
    }
}
