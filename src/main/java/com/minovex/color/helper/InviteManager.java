/*
 * Handles invite codes built from the device id. createShareLink puts this device's code into a
 * Branch short link. parseInviteCode saves an incoming code from link parameters once.
 * mergeInviteList folds a server response into the invite list stored as Gson JSON in invite.txt
 * under the app files directory, through loadInviteList and saveInviteList.
 */
package com.minovex.color.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.minovex.color.App;
import com.minovex.color.download.FileNameUtils;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.download.ScreenUtils;
import com.minovex.color.util.IoUtils;
import com.minovex.color.model.work.InviteList;
import com.minovex.library.base.JsonUtils;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class InviteManager {

    public static void createShareLink(Context activity, Branch.BranchLinkCreateListener callback) {
        // The result arrives asynchronously through the caller's BranchLinkCreateListener once
        // generateShortUrl finishes.
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("http://www.app-site.example/privacy.html")
                .setTitle("ColorColor")
                .setContentDescription("3000+ Free Coloring Pages, Dozens  of Free Color Palettes, Effects and Frames!")
                .setContentImageUrl("https://lh3.googleusercontent.com/CJrTUxMiQYfT0TLPrXBebfM3Acf9PoRisOnYqmj-7WHlbnH12PJUCHbbMGVcUBkrKg=w300-rw")
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

        // The inviteCode control parameter is the key that parseInviteCode reads back from
        // referring parameters.
        LinkProperties lp = new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .addControlParameter("inviteCode", getInviteCode(activity));

        buo.generateShortUrl(activity, lp, callback);
    }

    public static String getInviteCode(Context context) {
        // The same device id always yields the same code, which is how parseInviteCode spots a
        // device's own link.
        return FileNameUtils.encode(ScreenUtils.getDeviceId(context));
    }

    public static String parseInviteCode(JSONObject referringParams) {
        String inviteCode = null;
        // Without the key, null is returned. If an exception is thrown, the value assigned so far
        // is returned.
        if (referringParams.has("inviteCode")) {
            try {
                inviteCode = String.valueOf(referringParams.get("inviteCode"));
                // The code is stored only once, and only when none was saved before, it is
                // non-blank and differs from this device's invite code. Later calls return null.
                if (PrefsHelper.getString("key_from_invite_code", null) == null && !getInviteCode(App.appContext).equals(inviteCode) && null != inviteCode && inviteCode.trim().length() > 0) {
                    PrefsHelper.putString("key_from_invite_code", inviteCode);
                    return inviteCode;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inviteCode;
    }

    public static int mergeInviteList(String response) {
        InviteList inviteList = JsonUtils.fromJson(response, InviteList.class);
        // A null, unparsable or empty response returns 0 and leaves the stored file untouched.
        if (inviteList != null && inviteList.getInviteList() != null && inviteList.getInviteList().size() > 0) {
            InviteList oldList = loadInviteList();
            if (oldList == null) {
                oldList = new InviteList();
            }
            // append reports how many entries changed, and the file is rewritten only when that
            // count is above 0.
            int diffCount = oldList.append(inviteList);
            if (diffCount > 0) {
                saveInviteList(oldList);
            }
            return diffCount;
        } else {
            return 0;
        }
    }

    public static InviteList loadInviteList() {

        // A missing or unparsable file yields null, which mergeInviteList replaces with an empty
        // list.
        File invitePath = new File(App.appContext.getFilesDir(), "invite.txt");
        try {
            Gson gson = new Gson();
            return gson.fromJson(IoUtils.readString(new FileInputStream(invitePath), "UTF-8"), InviteList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveInviteList(InviteList oldList) {
        File invitePath = new File(App.appContext.getFilesDir(), "invite.txt");
        try {
            Gson gson = new Gson();
            String inviteListStr = gson.toJson(oldList);

            // Overwrites invite.txt with the whole list. Only FileNotFoundException is caught
            // here.
            IoUtils.writeString(inviteListStr, new FileOutputStream(invitePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
