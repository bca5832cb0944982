// Stand-in for Branch: the deep-link SDK; links are built locally (see BranchUniversalObject).
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    private static Branch instance;

    private Branch() {
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    /** Hands the query parameters of the link that opened the activity (none: empty) to the callback. */
    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        JSONObject referringParams = new JSONObject();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                try {
                    referringParams.put(name, data.getQueryParameter(name));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        // Answers at once; Branch's own answers later, after reaching its servers.
        callback.onInitFinished(referringParams, null);
        return true;
    }

    public interface BranchReferralInitListener {

        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {

        void onLinkCreate(String url, BranchError error);
    }
}
