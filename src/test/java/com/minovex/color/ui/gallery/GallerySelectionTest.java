package com.minovex.color.ui.gallery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The gallery layout as GalleryImageDetailsFragment sets it up (the fragment does not compile
 * yet): it opens on the given image, and after a fling the image that comes to rest in the middle
 * is centred and reported as selected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GallerySelectionTest {

    @Test
    public void selectsTheImageThatSettlesInTheCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(0);
        Map<Integer, Float> fractions = new HashMap<>();
        layoutManager.setItemTransformer((GalleryLayoutManager.ItemTransformer) (manager, item, fraction) ->
                fractions.put(recyclerView.getChildAdapterPosition(item), fraction));
        layoutManager.attach(recyclerView, 3);
        List<Integer> selected = new ArrayList<>();
        layoutManager.setOnItemSelectedListener((GalleryLayoutManager.OnItemSelectedListener) (parent, item, position) ->
                selected.add(position));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        activity.setContentView(recyclerView);
        ShadowLooper.idleMainLooper();
        assertEquals(0f, fractions.get(3), 0.001f);
        assertEquals(-1f, fractions.get(2), 0.001f);

        recyclerView.smoothScrollBy(260, 0);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0f, fractions.get(6), 0.001f);
        assertEquals("[3, 6]", selected.toString());
    }
}
