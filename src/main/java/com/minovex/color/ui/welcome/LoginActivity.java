/*
 * Shows a dialog-sized sign-in window whose Google and Facebook buttons are handed to
 * BaseLoginActivity through setLoginBtn. When the base class calls onAuthResult with a signed-in
 * Firebase user, the user's ID token is fetched and passed to LoginManager with a LoginCallback,
 * which then calls notifyLoginSuccess or handleLoginFailure. The progress dialog opened on click
 * is dismissed on either outcome. On success the user is stored in UserProxy,
 * UserLoginStateChangedEvent is posted and the activity closes.
 */
package com.minovex.color.ui.welcome;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.minovex.color.message.UserLoginStateChangedEvent;
import com.minovex.color.model.user.LoginManager;
import com.minovex.color.model.user.User;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.download.ContextUtils;
import com.minovex.firebase.login.BaseLoginActivity;

import org.greenrobot.eventbus.EventBus;

import vendor.login.session.util.LoginSession;

public class LoginActivity extends BaseLoginActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setupDialogWindow();

        // Must follow setContentView, since both buttons come from the inflated layout.
        SignInButton googleBtn = findViewById(R.id.googleBtn);
        LoginButton facebookBtn = findViewById(R.id.facebookBtn);

        setLoginBtn(googleBtn, facebookBtn, getString(R.string.default_web_client_id));

        googleBtn.setOnClickListener(this);
        facebookBtn.setOnClickListener(this);
    }

    // Shows the activity as a dimmed dialog sized relative to the screen
    private void setupDialogWindow() {
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Sizes the window from the display: on a 1080 x 1920 screen it becomes 918 wide and 1248
        // high.
        p.height = (int) (d.getHeight() * 0.65);
        p.width = (int) (d.getWidth() * 0.85);
        p.alpha = 1.0f;
        // alpha keeps the window itself fully opaque, and dimAmount 0.9 sets how strongly the
        // content behind it is dimmed.
        p.dimAmount = 0.9f;
        getWindow().setAttributes(p);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_login_dialog_radio);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Shown before the branch; handleLoginFailure or onLoginSuccess dismisses it.
        ContextUtils.showProgress(this, getString(R.string.doing));
        switch (v.getId()) {
            case R.id.googleBtn:
                googleLogin();
                break;
            case R.id.facebookBtn:
                facebookLogin();
                break;
        }
    }

    /**
     * Package-visible so LoginCallback can call it; it is also the path taken when authentication
     * or the token fetch fails.
     */
    final void handleLoginFailure() {
        ContextUtils.dismissProgress();
        Toast.makeText(LoginActivity.this, R.string.welcome_login_lost, Toast.LENGTH_SHORT).show();
        LoginSession.reset();
    }

    @Override
    public void onAuthResult(boolean success, FirebaseUser currentUser) {
        if (success) {
            // getIdToken(false) lets Firebase return the current token without forcing a refresh,
            // and the listener runs once the task completes.
            currentUser.getIdToken(false).addOnCompleteListener((OnCompleteListener<GetTokenResult>) task -> {
                if (task.isSuccessful()) {
                    loginWithToken(task.getResult().getToken(), currentUser);
                } else {
                    handleLoginFailure();
                }
            });
        } else {
            handleLoginFailure();
        }
    }

    private void loginWithToken(String token, FirebaseUser firebaseUser) {
        new LoginManager().doLogin(token, new LoginCallback(this, token));
    }

    /**
     * Static package-level bridge so LoginCallback can reach the private onLoginSuccess.
     */
    static void notifyLoginSuccess(LoginActivity activity, User user) {
        activity.onLoginSuccess(user);
    }

    /**
     * The user is stored before UserLoginStateChangedEvent is posted so subscribers see the logged-in state.
     */
    private void onLoginSuccess(User user) {
        ContextUtils.dismissProgress();
        Toast.makeText(LoginActivity.this, R.string.welcome_login_success, Toast.LENGTH_SHORT).show();
        UserProxy.getInstance().login(user);
        EventBus.getDefault().post(new UserLoginStateChangedEvent());

        // Closes the dialog only after the event is posted.
        finish();
    }
}
