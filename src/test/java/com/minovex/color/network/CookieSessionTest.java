/*
 * Signs in with LoginManager, simulates a process restart, then follows a user with
 * FollowersManager. The follow must come back with following_status 1, which is the evidence that
 * the sign-in cookie survived. restart replaces HttpManager's private cookie jar with a new
 * PersistentCookieJar that reads the app's SharedPreferences, and clears the cached long-timeout
 * client so the next request builds one around that jar.
 */
package com.minovex.color.network;

import static org.junit.Assert.assertTrue;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.minovex.color.App;
import com.minovex.color.ContentServerRule;
import com.minovex.color.model.user.FollowersManager;
import com.minovex.color.model.user.LoginManager;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session cookie set at sign-in is still sent by the client HttpManager builds after a restart. */
@RunWith(RobolectricTestRunner.class)
public class CookieSessionTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    @Test
    public void sessionOutlivesTheClient() throws Exception {
        // Restarting before sign-in as well makes the cookie land in a persistent jar, not in
        // whatever an earlier test left in HttpManager.
        restart();
        ContentServerRule.Answers login = new ContentServerRule.Answers();
        new LoginManager().doLogin("token-1", login);
        assertTrue(login.fromNetwork().contains("userInfo"));

        restart();
        ContentServerRule.Answers follow = new ContentServerRule.Answers();
        new FollowersManager("ben").follow(follow);
        String answer = follow.fromNetwork();
        // The answer is also the assertion message, so a failure shows what the server replied.
        assertTrue(answer, answer.contains("\"following_status\":1"));
    }

    /** A new process: HttpManager's cookie jar read back from the app's preferences, and a new client. */
    private static void restart() throws Exception {
        Field jar = HttpManager.class.getDeclaredField("mCookieJar");
        jar.setAccessible(true);
        // SetCookieCache starts empty, so any cookie sent afterwards can only come from what
        // SharedPrefsCookiePersistor reads back.
        jar.set(HttpManager.INSTANCE, new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(App.appContext)));
        Field client = HttpManager.class.getDeclaredField("mLongTimeClient");
        client.setAccessible(true);
        // An OkHttp client keeps the cookie jar it was built with, so the old client must go for
        // the new jar to take effect.
        client.set(HttpManager.INSTANCE, null);
    }
}
