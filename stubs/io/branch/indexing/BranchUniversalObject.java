// Stand-in for Branch's BranchUniversalObject: generateShortUrl builds the link locally, its properties as query parameters.
package io.branch.indexing;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

import java.util.Map;

public class BranchUniversalObject {

    /** The stand-in's link host; nothing answers there. */
    public static final String LINK_BASE = "https://stand-in.app.link/";

    public enum CONTENT_INDEX_MODE {
        PUBLIC, PRIVATE
    }

    private String canonicalIdentifier;
    private String title;
    private String description;
    private String imageUrl;

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        this.description = description;
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * Ignores the mode, where Branch keeps it for indexing.
     */
    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE mode) {
        return this;
    }

    /**
     * Makes no request and never passes an error, where Branch asks its service for a short link
     * and can fail; null values are left out of the query.
     */
    public void generateShortUrl(Context context, LinkProperties properties, Branch.BranchLinkCreateListener callback) {
        Uri.Builder link = Uri.parse(LINK_BASE).buildUpon();
        appendIfSet(link, "$canonical_identifier", canonicalIdentifier);
        appendIfSet(link, "$og_title", title);
        appendIfSet(link, "$og_description", description);
        appendIfSet(link, "$og_image_url", imageUrl);
        appendIfSet(link, "channel", properties.getChannel());
        appendIfSet(link, "feature", properties.getFeature());
        for (Map.Entry<String, String> param : properties.getControlParams().entrySet()) {
            appendIfSet(link, param.getKey(), param.getValue());
        }
        String url = link.build().toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onLinkCreate(url, null));
    }

    private static void appendIfSet(Uri.Builder link, String key, String value) {
        if (value != null) {
            link.appendQueryParameter(key, value);
        }
    }
}
