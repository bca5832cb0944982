/*
 * A lazily created singleton. It caches the config, the unlocked images and the shown-guide ids in
 * memory after their first load. Favourites, colours and gold are read and written through
 * PrefsHelper or FavoritesDao on every call. Images go to both the cached list and
 * DailyFreeImageDao so the two stay alike. Guide ids change only in memory until
 * saveCollectionGuide writes them. Gold is one running balance plus a separate total for each
 * action that has a sum key.
 */
package com.minovex.color.cache;

import android.text.TextUtils;

import com.minovex.color.App;
import com.minovex.color.cache2.DailyFreeImageDao;
import com.minovex.color.cache2.FavoritesDao;
import com.minovex.color.common.model.config.CommonConfig;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.download.ScreenUtils;
import com.minovex.color.model.home.Book;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.user.LogoutManager;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.util.IoUtils;
import com.minovex.library.base.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's local store: unlocked (daily free) images, favourite books, the client config, shown
 * guides, the last paint colour and the gold balance.
 */
public class LocalDataManager {

    /**
     * This field is set once, by getInstance.
     */
    private static LocalDataManager instance;

    /**
     * Used until the server sends a config of its own.
     */
    private static final String DEFAULT_CONFIG = "{\"subscription\":{\"horizontalHighlight\":[],"
            + "\"verticalHighlight\":[],\"subscriptionUI\":\"vertical\",\"subscriptionName\":[]}}";

    /**
     * Gold earned per action. An action not in this map earns 0.
     */
    private static final Map<String, Integer> GOLD_AMOUNTS = new HashMap<>();
    /**
     * receive_invite has gold but no sum key, so it adds to the balance only.
     */
    private static final Map<String, String> GOLD_SUM_KEYS = new HashMap<>();

    static {
        GOLD_AMOUNTS.put("check_in", 10);
        GOLD_AMOUNTS.put("watch_video", 20);
        GOLD_AMOUNTS.put("send_invite", 50);
        GOLD_AMOUNTS.put("receive_invite", 50);
        GOLD_SUM_KEYS.put("check_in", "key_check_in_gold_sum");
        GOLD_SUM_KEYS.put("watch_video", "key_watch_gold_sum");
        GOLD_SUM_KEYS.put("send_invite", "key_invite_gold_sum");
    }

    private CommonConfig commonConfig;
    private List<ColorImage> images;
    private Set<String> collectionGuideIds;

    public static LocalDataManager getInstance() {
        // The second check inside the lock stops two threads that passed the first check from each
        // creating an instance.
        if (instance == null) {
            synchronized (LocalDataManager.class) {
                if (instance == null) {
                    instance = new LocalDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Width in pixels of one cell of the two-column image grids.
     */
    public int getGridItemWidth() {
        // Integer division rounds down, so a 1081 px wide screen gives 540.
        return ScreenUtils.getScreenWidth(App.appContext) / 2;
    }

    /**
     * The last config from the server, else the one saved in files/commonConfig.json, else the
     * defaults.
     */
    public CommonConfig getCommonConfig() {
        // The config is loaded once. setCommonConfig replaces the cached copy, but nothing here
        // writes the file.
        if (commonConfig == null) {
            File file = new File(App.appContext.getFilesDir(), "commonConfig.json");
            String json = null;
            // A missing file or a failed open leaves json null, so the defaults are parsed.
            if (file.isFile()) {
                try {
                    json = IoUtils.readString(new FileInputStream(file), "UTF-8");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            commonConfig = JsonUtils.fromJson(json != null ? json : DEFAULT_CONFIG, CommonConfig.class);
        }
        return commonConfig;
    }

    public void setCommonConfig(CommonConfig commonConfig) {
        this.commonConfig = commonConfig;
    }

    /**
     * The unlocked images; the same instances on every call, so screens share their state.
     */
    public List<ColorImage> getImages() {
        // The list is built from the DAO only on the first call. Later calls return this same
        // list.
        if (images == null) {
            images = new ArrayList<>();
            for (String json : DailyFreeImageDao.getInstance(App.appContext).findAll()) {
                images.add(JsonUtils.fromJson(json, ColorImage.class));
            }
        }
        return images;
    }

    public void addImage(ColorImage image) {
        List<ColorImage> list = getImages();
        // indexOf goes by ColorImage.equals. When it matches, the entry is replaced in place
        // rather than added a second time.
        int index = list.indexOf(image);
        if (index >= 0) {
            list.set(index, image);
        } else {
            list.add(image);
        }
        // The image is stored under its id after the list is updated, so memory and storage hold
        // the same copy.
        DailyFreeImageDao.getInstance(App.appContext).save(image.getImageId(), JsonUtils.toJson(image));
    }

    public List<Book> getBooks() {
        // A fresh list is built from the DAO on each call, so edits to it are not saved. Use
        // addBook and removeBook instead.
        List<Book> books = new ArrayList<>();
        for (String json : FavoritesDao.getInstance(App.appContext).findAll()) {
            books.add(JsonUtils.fromJson(json, Book.class));
        }
        return books;
    }

    public void addBook(Book book) {
        FavoritesDao.getInstance(App.appContext).save(book.getBookId(), JsonUtils.toJson(book));
    }

    public void removeBook(Book book) {
        FavoritesDao.getInstance(App.appContext).delete(book.getBookId());
    }

    public boolean containsBook(Book book) {
        return FavoritesDao.getInstance(App.appContext).find(book.getBookId()) != null;
    }

    /**
     * The ids of the guides already shown; changes are kept by saveCollectionGuide.
     */
    public Set<String> getCollectionGuideIds() {
        if (collectionGuideIds == null) {
            collectionGuideIds = new HashSet<>();
            String ids = PrefsHelper.getString("collection_guide_ids");
            if (!TextUtils.isEmpty(ids)) {
                // The ids are stored as one comma-joined string. A missing or empty value gives an
                // empty set, and an id must not contain a comma.
                collectionGuideIds.addAll(Arrays.asList(ids.split(",")));
            }
        }
        return collectionGuideIds;
    }

    public void saveCollectionGuide() {
        // This writes the whole cached set, including ids added by callers since the last save.
        PrefsHelper.putString("collection_guide_ids", TextUtils.join(",", getCollectionGuideIds()));
    }

    public int[] getCurrentColor() {
        String json = PrefsHelper.getString("current_color_v2");
        // Returns null when no colour has been saved yet.
        return json == null ? null : JsonUtils.fromJson(json, int[].class);
    }

    public void saveCurrentColor(int[] colors) {
        PrefsHelper.putString("current_color_v2", JsonUtils.toJson(colors));
    }

    public int getGoldAmount(String action) {
        Integer amount = GOLD_AMOUNTS.get(action);
        return amount == null ? 0 : amount;
    }

    public void rewardAction(String action) {
        // Credits one unit of the action's gold, e.g. check_in adds 10.
        addGoldReward(action, 1);
    }

    /**
     * Credits count times the action's gold to the balance and to the action's own total.
     */
    public void addGoldReward(String action, int count) {
        // Example: watch_video with count 3 gives 60, which is added to the balance and to
        // key_watch_gold_sum.
        int gold = getGoldAmount(action) * count;
        PrefsHelper.putInt("key_remaining_gold", getRemainingGold() + gold);
        String sumKey = GOLD_SUM_KEYS.get(action);
        if (sumKey != null) {
            PrefsHelper.putInt(sumKey, PrefsHelper.getInt(sumKey, 0) + gold);
        }
    }

    public int getRemainingGold() {
        return PrefsHelper.getInt("key_remaining_gold", 0);
    }

    public static long getLastSignInTime() {
        // Returns 0 when the user has never signed in.
        return PrefsHelper.getLong("key_last_sign_in_time", 0);
    }

    public static void updateLastSignInTime() {
        // Stored as wall-clock milliseconds.
        PrefsHelper.putLong("key_last_sign_in_time", System.currentTimeMillis());
    }

    /**
     * Forgets the signed-in user; with signOut the server is told too (not after a 401, when the
     * session is already gone).
     */
    public static void logout2(boolean signOut) {
        // With signOut false LogoutManager is skipped, but the local user is cleared either way.
        if (signOut) {
            new LogoutManager().doLogout(null);
        }
        UserProxy.getInstance().logout();
    }
}
