// Stand-in for the sign-in session helper: reset() signs out of the Firebase and Facebook stand-ins so a retry starts fresh.
package vendor.login.session.util;

import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;

public final class LoginSession {

    private LoginSession() {
    }

    public static void reset() {
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();
    }
}
