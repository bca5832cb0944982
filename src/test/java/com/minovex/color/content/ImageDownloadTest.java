/*
 * Builds a free ColorImage from JSON whose png and region URLs point at the rule's server, opens
 * it through ImageLauncher, and waits until the image is downloaded and no longer downloading. It
 * then decodes both stored files: the region map's pixels must carry region numbers in their RGB
 * value, and the line drawing must be exactly twice as wide as the region map.
 */
package com.minovex.color.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.minovex.color.ContentServerRule;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.library.base.JsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** Opening a free picture not yet on the device downloads its line drawing and region map. */
    @Test
    public void downloadsAPictureWithItsRegionMap() throws Exception {
        String id = "6f4a2e0d8b5c7d9e1f3a4b5c6d7e8f90";
        // Both URLs are built from server.url, so the files come from the local server under
        // /file/image and /file/region, named by the id.
        ColorImage image = JsonUtils.fromJson("{\"imageId\":\"" + id + "\",\"free\":true,\"png\":\"" + server.url
                + "/file/image/" + id + ".png\",\"region\":\"" + server.url + "/file/region/" + id + ".png\"}", ColorImage.class);
        assertFalse(image.isDownloaded());
        ImageLauncher.openImage(RuntimeEnvironment.getApplication(), image);
        // Waiting on both flags, not isDownloaded alone, means the files are read only after the
        // image has also left its downloading state.
        ContentServerRule.await(() -> image.isDownloaded() && !image.isDownloading());

        Bitmap region = BitmapFactory.decodeFile(image.getCalculateImageLocalStorageFile().getPath());
        // The circles of this picture are regions from 2 on, on background 1.
        assertEquals(2, region.getPixel(30, 30) & 0xffffff);
        // Masking with 0xffffff drops the alpha byte, so for example an opaque pixel 0xFF000002
        // reads as 2.
        assertEquals(1, region.getPixel(50, 50) & 0xffffff);
        Bitmap lines = BitmapFactory.decodeFile(image.getOriginalImageLocalStorageFile().getPath());
        // Only the width ratio is checked: a region map w pixels wide needs a line drawing 2w
        // wide.
        assertEquals(2 * region.getWidth(), lines.getWidth());
    }
}
