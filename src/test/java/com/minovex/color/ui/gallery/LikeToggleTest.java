package com.minovex.color.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The like button as the gallery adapters and their like listeners use it (they do not compile
 * yet): a click flips the state and reports it; a listener undoing the flip with setLiked, as
 * GalleryLikeListener does for a user who is not logged in, is not called again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LikeToggleTest {

    @Test
    public void clickTogglesAndReportsButSetLikedDoesNot() {
        LikeButton likeButton = new LikeButton(RuntimeEnvironment.getApplication(), null);
        List<String> calls = new ArrayList<>();
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton button) {
                calls.add("liked");
            }

            @Override
            public void unLiked(LikeButton button) {
                calls.add("unLiked");
                button.setLiked(!button.isLiked());
            }
        });
        likeButton.performClick();
        likeButton.performClick();
        assertEquals("[liked, unLiked]", calls.toString());
        assertTrue(likeButton.isLiked());
        likeButton.setLiked(false);
        assertFalse(likeButton.isLiked());
        assertEquals(2, calls.size());
    }
}
