/*
 * Checks under Robolectric that the app's resources fit the code that uses them. The load-more
 * footer's drawable must be running its animation once bound. Inflated layouts must hold views of
 * the expected classes, and some views must sit in parents of a given LayoutParams type. The
 * Palettes.json asset must hold four colour groups, each palette with ten colours and a title that
 * names a string resource. Layouts are inflated through the inflate helper against a throwaway
 * LinearLayout, so they resolve against AppTheme without being attached anywhere.
 */
package com.minovex.color.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovex.color.common.widget.CountDownButton;
import com.minovex.library.base.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutResourcesTest {
    /**
     * Wrapping the application in AppTheme makes the theme attributes the layouts reference
     * resolve against that theme during inflation.
     */
    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void loadMoreFooterRunsItsAnimation() {
        BaseLoadMoreAdapter adapter = new BaseLoadMoreAdapter();
        // The adapter is put into its loading state before any holder exists. The holder then
        // built for position 0 must be the footer, whose item view the last line casts to
        // ImageView.
        adapter.startLoadingMore();
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        // The check runs after binding, so onBindViewHolder is where the footer's
        // AnimationDrawable must have been started; creating the holder alone is not enough.
        adapter.onBindViewHolder(holder, 0);
        assertTrue(((AnimationDrawable) ((ImageView) holder.itemView).getDrawable()).isRunning());
    }

    @Test
    public void layoutsHoldTheViewsTheCodeCasts() {
        View item = inflate(R.layout.item_get_gold);
        assertTrue(item.findViewById(R.id.rootView) instanceof RelativeLayout);
        assertTrue(item.findViewById(R.id.total) instanceof TextView);
        // A plain Button here would fail, because the layout must declare the app's own
        // CountDownButton class.
        assertTrue(item.findViewById(R.id.btn) instanceof CountDownButton);
        // Views the code re-lays out or aligns by their parent's LayoutParams type.
        assertTrue(inflate(R.layout.fragment_get_gold).findViewById(R.id.topImage).getLayoutParams()
                instanceof RelativeLayout.LayoutParams);
        assertTrue(inflate(R.layout.fragment_guide_subscription).findViewById(R.id.line).getLayoutParams()
                instanceof LinearLayout.LayoutParams);
        // Both the view's class and its parent's params type are checked, so moving the checkbox
        // out of its RelativeLayout would fail the test as much as changing the widget.
        View checkbox = inflate(R.layout.setting_single_title_checkbox).findViewById(R.id.checkbox);
        assertTrue(checkbox instanceof CheckBox && checkbox.getLayoutParams() instanceof RelativeLayout.LayoutParams);
    }

    @Test
    public void palettesAssetHoldsTheFourColorGroups() {
        // The asset is parsed as an untyped Map, so each level below is cast by hand to Map or
        // List. A missing key gives null and fails with a NullPointerException rather than an
        // assertion message.
        Map<?, ?> palettes = JsonUtils.fromJson(JsonUtils.readAssetText(context, "Palettes.json"), Map.class);
        List<?> groups = (List<?>) palettes.get("groups");
        assertEquals(4, groups.size());
        for (Object group : groups) {
            // Each group needs a palettes list, and each palette needs a colors list and a title.
            // getIdentifier returns 0 for a name with no string resource, which is the case the
            // title check rejects.
            for (Object palette : (List<?>) ((Map<?, ?>) group).get("palettes")) {
                // The colour pager shows two rows of five swatches from each palette.
                assertEquals(10, ((List<?>) ((Map<?, ?>) palette).get("colors")).size());
                // The title names a string resource (ColorPalette.getTitle looks it up by name).
                assertTrue(context.getResources().getIdentifier(
                        (String) ((Map<?, ?>) palette).get("title"), "string", context.getPackageName()) != 0);
            }
        }
    }

    private View inflate(int layout) {
        // Passing a LinearLayout parent with attachToRoot false lets the root build its
        // LayoutParams from its layout_ attributes while staying detached. The params checked
        // above belong to views inside each layout, so they come from those views' own parents in
        // the file.
        return LayoutInflater.from(context).inflate(layout, new LinearLayout(context), false);
    }
}
