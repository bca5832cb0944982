/*
 * Singleton that holds the promotion config, decides when to fetch a new one and whether promoted
 * app models may be handed out. initFull must run first: it reads the cached config and flags from
 * storage, then fetches at once or posts a delayed LoadConfigTask on the main thread.
 * ConfigLoadCallback later replaces the config. The model getters check the show flag, package
 * name and config before asking PlacementHelper, and getPromoteModel also increments the
 * PlacementCounter.
 */
package com.minovex.promotion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.minovex.promotion.bean.AppModel;
import com.minovex.promotion.bean.Config;
import com.minovex.promotion.bean.PlacementItem;
import com.minovex.promotion.config.ConfigFetcher;
import com.minovex.promotion.config.ConfigStore;
import com.minovex.promotion.config.PlacementHelper;
import com.minovex.promotion.config.PreferenceStore;
import com.minovex.promotion.view.PromotionSplashActivity;

import common.util.log.Logger;

import java.util.ArrayList;
import java.util.Random;

public class Promoter {

  private static Promoter instance;

  private PlacementCounter counter;

  private PromoteCallback promoteCallback;

  /**
   * Null until initFull runs; the same "promotion" file backs the counter.
   */
  @Nullable private SharedPreferences prefs;

  private ArrayList<String> placements = null;

  /**
   * Read from PreferenceStore in initFull, with a default of true. When false, getPromoteModel,
   * getModels and getModelsWithContext return null and showSplash reports an error.
   */
  private boolean shouldShow;

  //config
  @Nullable Config config;

  private String appKey = "";

  private Context context;

  private String packageName = "";

  /**
   * Compared with the version code saved at the last successful fetch; package-visible so
   * ConfigLoadCallback can store it.
   */
  int oldVersionCode = 0;

  /**
   * When false, every initFull fetches immediately.
   */
  private boolean release;

  @Nullable private ShowCallback showCallback;

  private String channel = "";
  private String subChannel = "";


  /**
   * Constructs a new Promoter. This does nothing.
   */
  private Promoter() {
  }

  /**
   * Double-checked lazy creation; the lock is taken only while instance is still null.
   */
  public static Promoter getInstance() {
    if (instance == null) {
      synchronized (Promoter.class) {
        if (instance == null) {
          instance = new Promoter();
        }
      }
    }

    return instance;
  }

  /**
   * Uses the values saved by initFull; the result arrives at a new ConfigLoadCallback, which sets
   * config.
   */
  final void requestConfig() {
    ConfigFetcher.getInstance().fetchConfig(context, packageName, appKey, oldVersionCode, release,
        channel, subChannel, new ConfigLoadCallback(this));
  }

  // The longer since the last server load, the sooner the next one starts
  private long getDelayMillis() {
    // Example: a last load 30 hours ago exceeds one day but not two, so the delay is a random
    // value in [0, 600000) ms, under ten minutes. With no saved time the interval is huge, so the
    // delay is under one minute.
    long lastLoadTime =
        PreferenceStore.getLong(Promoter.PREF_LAST_LOAD_SERVER_CONFIG_TIME, 0);
    long interval = System.currentTimeMillis() - lastLoadTime;
    // The comparisons are strict, so exactly three days falls into the two-day branch.
    if (interval > Promoter.THREE_DAYS_LONG) {
      return new Random().nextInt(60 * 1000);
    } else if (interval > Promoter.TWO_DAYS_LONG) {
      return new Random().nextInt(300 * 1000);
    } else if (interval > Promoter.ONE_DAY_LONG) {
      return new Random().nextInt(600 * 1000);
    } else if (interval > Promoter.HALF_DAY_LONG) {
      return new Random().nextInt(1800 * 1000);
    }
    // Loaded within the last twelve hours, so wait up to an hour.
    return new Random().nextInt(3600 * 1000);
  }

  private boolean shouldLoadConfigNow() {
    // Returns true when release is false, so only release builds reach the version check below.
    if (!release) {
      Logger.debug("Promoter", "this is promoter debug, load config immediately");
      return true;
    }

    int lastLoadOldVersionCode =
        PreferenceStore.getInt(Promoter.PREF_LOAD_OLD_VERSION_CODE, 0);

    // Example: stored 5 and current 6 give 1 > 0, so fetch now. On a first run the stored value is
    // 0, so any positive version code triggers a fetch.
    if (oldVersionCode - lastLoadOldVersionCode > 0) {
      Logger.debug("Promoter", "you are a new apk file, load promoter config immediately");
      return true;
    }
    return false;
  }

  public PlacementCounter getCounter() {
    return counter;
  }

  public SharedPreferences getPrefs() {
    return prefs;
  }

  public PromoteCallback getPromoteCallback() {
    return promoteCallback;
  }

  public ArrayList<String> getPlacements() {
    return placements;
  }

  public boolean isShouldShow() {
    return shouldShow;
  }

  /**
   * 获取一个符合条件的model。
   *
   * @param context 上下文
   * @param placement 广告位置
   * @return 返回的appModel。
   */
  @Nullable
  public AppModel getPromoteModel(Context context, @NonNull final String placement) {
    if (!isShouldShow()) {
      Logger.warn("Promoter", "not should show promoters");
      return null;
    }

    if (TextUtils.isEmpty(packageName)) {
      Logger.warn("Promoter", "PackageName is null !");
      return null;
    }

    if (config == null || config.placementItems == null
        || config.placementItems.size() == 0) {
      Logger.warn("Promoter", "Config is null !");
      return null;
    }

    // Only a non-null pick is counted as a show, keyed by placement, url and image.
    AppModel appModel = PlacementHelper.pickAppModel(context, config, placement);
    if (appModel != null) {
      counter.recordShow(placement, appModel.url, appModel.image);
    }
    return appModel;
  }

  public Gson getGson() {
    return ConfigFetcher.getInstance().getGson();
  }

  /**
   * Forwards to showCallback only when one is set; otherwise the result is dropped.
   */
  public void dispatchShow(AppModel falseRes, boolean isShown) {
    if (showCallback != null) {
      showCallback.onResult(falseRes, isShown);
    }
  }

  public void initFull(Application application, String packageName, String appKey,
      int oldVersionCode, String channel, String subChannel, boolean isRelease) {
    this.context = application;
    this.packageName = packageName;
    prefs = application.getSharedPreferences("promotion", Context.MODE_PRIVATE);
    // The cached config is loaded first so the getters can work before any fetch completes.
    config = ConfigStore.getConfig();
    counter = new PlacementCounter(prefs);
    shouldShow =
        PreferenceStore.getBoolean(Promoter.PREF_IS_SHOULD_SHOW_PROMOTER, true);
    this.appKey = appKey;
    this.oldVersionCode = oldVersionCode;
    release = isRelease;
    this.channel = channel;
    this.subChannel = subChannel;

    // A missing cache, a debug build or a newer version code fetches now; otherwise the fetch
    // waits for getDelayMillis on the main thread.
    if (config == null || shouldLoadConfigNow()) {
      requestConfig();
    } else {
      MainThreadHandler.getMainHandler().postDelayed(new LoadConfigTask(this), getDelayMillis());
    }
  }

  public void init(Application application, String packageName, String appKey, int oldVersionCode,
      boolean isRelease) {
    // Same as initFull with a null channel and sub-channel.
    initFull(application, packageName, appKey, oldVersionCode, null, null, isRelease);
  }

  public Context getContext() {
    return context;
  }

  /**
   * Drops the callback that showSplash stored.
   */
  public void clearCallback() {
    promoteCallback = null;
  }

  public interface PromoteCallback {

    void onShown(AppModel model);

    void onError(Throwable newRes);

    void onClicked(AppModel model);

    void onClose();
  }

  @Nullable
  public ArrayList<AppModel> getModels(@NonNull String placement) {
    if (!isShouldShow()) {
      return null;
    }

    if (TextUtils.isEmpty(packageName)) {
      Logger.warn("Promoter", "PackageName is null !");
      return null;
    }

    if (config == null || config.placementItems == null
        || config.placementItems.size() == 0) {
      Logger.warn("Promoter", "Config is null !");
      return null;
    }

    // Same checks as getPromoteModel, but no show is recorded in the counter.
    return PlacementHelper.getAppModels(config, placement);
  }

  @Nullable
  public ArrayList<AppModel> getModelsWithContext(Context context, @NonNull String placement) {
    if (!isShouldShow()) {
      return null;
    }

    if (TextUtils.isEmpty(packageName)) {
      Logger.warn("Promoter", "PackageName is null !");
      return null;
    }

    if (config == null || config.placementItems == null
        || config.placementItems.size() == 0) {
      Logger.warn("Promoter", "Config is null !");
      return null;
    }

    // Same checks as getModels, with a context passed through; no show is recorded.
    return PlacementHelper.getFilteredAppModels(context, config, placement);
  }

  //------------------old function ------------//
  @Deprecated
  public void showSplash(@NonNull Activity activity, @NonNull PromoteCallback showCallback,
      int clickableArea) {
    // Each failed check reports through onError and returns before promoteCallback is stored.
    if (TextUtils.isEmpty(packageName)) {
      Logger.warn("Promoter", "PackageName is null !");
      showCallback.onError(new Throwable("PackageName is null !"));
      return;
    }

    if (activity.isFinishing()) {
      Logger.warn("Promoter", "activity is finishing !");
      showCallback.onError(new Throwable("activity is finishing !"));
      return;
    }

    if (!PromotionUtils.isNetworkAvailable(activity)) {
      Logger.warn("Promoter", "No Network !");
      showCallback.onError(new Throwable("No Network !"));
      return;
    }

    if (!shouldShow) {
      Logger.warn("Promoter", "not should show promoters");
      showCallback.onError(new Throwable("not should show promoters !"));
      return;
    }

    if (config == null || config.placementItems == null
        || config.placementItems.size() == 0) {
      Logger.warn("Promoter", "Config is null !");
      showCallback.onError(new Throwable("Config is null !"));
      return;
    }
    // Stored before the pick; it is cleared again below when nothing is picked, so no stale
    // callback is kept.
    promoteCallback = showCallback;

    // Always uses the "splash" placement and, unlike getPromoteModel, records no show.
    AppModel appModel = PlacementHelper.pickAppModel(activity, config, "splash");

    if (appModel == null) {
      Logger.warn("Promoter", "appModel is null, all app is installed, skip !");
      // SplashCallback callers get onNoModel instead of an error.
      if (showCallback instanceof SplashCallback) {
        ((SplashCallback) showCallback).onNoModel();
      } else {
        showCallback.onError(new Throwable("appModel is null, all app is installed, skip !"));
      }
      promoteCallback = null;
      return;
    }

    Intent intent = new Intent(activity, PromotionSplashActivity.class);
    intent.putExtra("app_model", appModel);
    intent.putExtra("clickable_area", clickableArea);
    activity.startActivity(intent);
  }

  private static final String PREF_PREFIX = "promoter_";
  /**
   * Shared with ConfigLoadCallback, which writes both keys after a successful fetch.
   */
  static final String PREF_LAST_LOAD_SERVER_CONFIG_TIME = PREF_PREFIX + "last_load_server_config_time";
  static final String PREF_LOAD_OLD_VERSION_CODE = PREF_PREFIX + "load_old_version_code";
  private static final String PREF_IS_SHOULD_SHOW_PROMOTER = "promoterLibIsShouldShowPromoter";
  /**
   * Thresholds for getDelayMillis in milliseconds; half a day is 43,200,000.
   */
  private static final long HALF_DAY_LONG = 12 * 60 * 60 * 1000L;
  private static final long ONE_DAY_LONG = HALF_DAY_LONG * 2;
  private static final long TWO_DAYS_LONG = ONE_DAY_LONG * 2;
  private static final long THREE_DAYS_LONG = ONE_DAY_LONG * 3;

  /**
   * A callback to get the result of one promoter show
   */
  public interface ShowCallback {
    void onResult( AppModel appModel, boolean isSuccess);
  }

  /**
   * Lets showSplash report an empty pick apart from real errors.
   */
  public interface SplashCallback extends PromoteCallback {
    /**
     * No model to show, return. Maybe all apps installed?
     */
    void onNoModel();
  }


}
