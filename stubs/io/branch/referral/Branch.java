// Stand-in for Branch: the deep-link SDK; links are built locally (see BranchUniversalObject).
package io.branch.referral;

import android.content.Context;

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

    public interface BranchLinkCreateListener {

        void onLinkCreate(String url, BranchError error);
    }
}
