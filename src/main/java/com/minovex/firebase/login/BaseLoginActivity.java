/*
 * Sign-in base. setLoginBtn must run before either login method or any activity result, because it
 * creates the Google client and the Facebook callback manager. Google results arrive in
 * onActivityResult under the request code, and any other code goes to Facebook's callback manager.
 * Both providers end in signInWithCredential, and every failure or cancel path calls onAuthResult
 * with false.
 */
package com.minovex.firebase.login;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.Arrays;
import java.util.List;

/**
 * Sign-in screen base: signs in with Google or Facebook, hands the provider's token to Firebase
 * and reports the outcome through onAuthResult. It takes the providers' activity results itself.
 */
public class BaseLoginActivity extends AppCompatActivity {

    /**
     * Tells the Google result apart from the results routed to Facebook.
     */
    private static final int REQUEST_GOOGLE_SIGN_IN = 9001;
    private static final List<String> FACEBOOK_PERMISSIONS = Arrays.asList("email", "public_profile");

    /**
     * Null until setLoginBtn runs; googleLogin and onActivityResult use these fields directly.
     */
    private GoogleSignInClient googleSignInClient;
    private CallbackManager callbackManager;

    /**
     * Sets up both providers; the web client id makes the Google sign-in return an ID token.
     */
    protected void setLoginBtn(SignInButton googleBtn, LoginButton facebookBtn, String webClientId) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, options);

        callbackManager = CallbackManager.Factory.create();
        facebookBtn.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // Facebook's access token becomes a Firebase credential; success is reported only
                // after Firebase answers.
                signInWithCredential(FacebookAuthProvider.getCredential(result.getAccessToken().getToken()));
            }

            @Override
            public void onCancel() {
                // A cancel is reported as a failure, the same as an error.
                onAuthResult(false, null);
            }

            @Override
            public void onError(FacebookException error) {
                onAuthResult(false, null);
            }
        });
    }

    protected void googleLogin() {
        startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_GOOGLE_SIGN_IN);
    }

    protected void facebookLogin() {
        // Read permissions only: email and public profile.
        LoginManager.getInstance().logInWithReadPermissions(this, FACEBOOK_PERMISSIONS);
    }

    /**
     * Called once per sign-in attempt, with the Firebase user when it succeeded.
     */
    public void onAuthResult(boolean success, FirebaseUser user) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every other request code is handed to the Facebook callback manager.
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                // The ID token exists because setLoginBtn asked for it with the web client id; no
                // access token is passed.
                signInWithCredential(GoogleAuthProvider.getCredential(task.getResult().getIdToken(), null));
            } else {
                onAuthResult(false, null);
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void signInWithCredential(AuthCredential credential) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Called when Firebase finishes, with the current user read at that moment, whether or not
        // the sign-in succeeded.
        auth.signInWithCredential(credential).addOnCompleteListener(task ->
                onAuthResult(task.isSuccessful(), auth.getCurrentUser()));
    }
}
