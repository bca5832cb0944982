// Stand-in for Firebase Auth's FirebaseUser: the one local stand-in account (see FirebaseAuth); v(), w(), P() are its obfuscated members.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public class FirebaseUser {

    private final String uid;
    private final String displayName;
    private final String idToken;

    protected FirebaseUser(String uid, String displayName, String idToken) {
        this.uid = uid;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // Ignores forceRefresh; Firebase Auth then fetches a fresh token.
        return Tasks.forResult(new GetTokenResult(idToken));
    }

    /** The ids of the providers linked to this user (the stand-in account links none). */
    public List<String> v() {
        return Collections.emptyList();
    }

    /** getUid */
    public String w() {
        return uid;
    }

    /** The current ID token. */
    public String P() {
        return idToken;
    }
}
