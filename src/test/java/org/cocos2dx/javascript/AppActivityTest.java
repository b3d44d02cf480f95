/*
 * Robolectric tests that start AppActivity, drive its public ad, banner, back-key and helper
 * methods, and check what reaches the game's JavaScript bridge, the app log and the view tree.
 * Each test starts the activity through start or agreed, which keep the controller and activity in
 * fields for later calls. The ad loaders answer through posted Handler messages, so logged idles
 * the main looper before it reads ShadowLog. game reads the bridge's tag and then clears the whole
 * log, so each call to it returns only what was sent since the previous call.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * These are the permissions granted by start(true), and refusedPermissionsStillStartTheSdkOnce
     * expects AppActivity to request exactly these, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    /** Android starts the activity, the player having granted the permissions or not. */
    private AppActivity start(boolean granted) {
        if (granted) {
            // Granting must come before setup so that permission checks made during creation
            // already see the permissions as held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        // setup() runs create, start, postCreate, resume and visible, so onResume has already run
        // when start returns.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Started with the permissions granted, the player agreed, and the ads loaded. */
    private AppActivity agreed() {
        // game() drains the looper so the loaders' posted answers arrive, then clears the log so
        // the test begins with no scripts recorded.
        start(true).userAgreement();
        game();
        return activity;
    }

    /** What reached the game's JavaScript since the last look. */
    private static List<String> game() {
        List<String> scripts = logged(Cocos2dxJavascriptJavaBridge.TAG);
        // clear empties every tag, not only the bridge's, so a later logged(Constants.TAG) sees
        // only entries made after this point.
        ShadowLog.clear();
        return scripts;
    }

    private static List<String> logged(String tag) {
        // Idling for one second runs the Handler posts through which the ad loaders answer, plus
        // anything else due in that time, before the log is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The engine's frame: the GL view, then the ad views that userAgreement adds. */
    private ViewGroup frame() {
        // The content view's first child is the engine's mFrameLayout, which onCreate passes to
        // setContentView.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private View view(String name) {
        // helpersFindResourcesAndScaleDips checks that getId returns 0 for an unknown name.
        return activity.findViewById(AppActivity.getId(name, "id"));
    }

    @Test
    public void startMakesTheGlViewAndTellsTheGameItResumed() {
        start(false);
        assertTrue(frame().getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(activity, AppActivity.mActivity);
        // The resume notice is the only script after setup, so nothing reaches the game during
        // creation.
        assertEquals(Arrays.asList("cc.plat.onResume()"), game());
    }

    @Test
    public void userAgreementAddsTheAdViewsAndStartsTheSdksOnce() {
        agreed();
        // The GL view plus three views from userAgreement; the count stays at 4 after the second
        // call, so those views are added only once.
        assertEquals(4, frame().getChildCount());
        assertEquals(View.GONE, view("native_banner_container").getVisibility());
        assertEquals(View.GONE, view("native_insert_full").getVisibility());
        // The permissions were already granted, so no request is made.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Bugly holding the app id shows that the crash reporter was started.
        assertEquals(Constants.BUGLY_ID, CrashReport.getAppID());

        activity.userAgreement();
        assertEquals(4, frame().getChildCount());
    }

    @Test
    public void refusedPermissionsStillStartTheSdkOnce() {
        start(false).userAgreement();
        // Request code 1 is the code passed back to onRequestPermissionsResult below.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(PERMISSIONS),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        game();
        activity.showBanner();
        ViewGroup banner = (ViewGroup) view("native_banner_frame");
        // The test expects showBanner to add nothing until the permission answer arrives.
        assertEquals(0, banner.getChildCount());

        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED};
        // After all three are refused and the looper is drained, showBanner does fill the frame.
        activity.onRequestPermissionsResult(1, PERMISSIONS, refused);
        game();
        activity.showBanner();
        View shown = banner.getChildAt(0);
        assertNotNull(shown);

        // A second answer must not start things again: the same banner view stays in place.
        activity.onRequestPermissionsResult(1, PERMISSIONS, refused);
        game();
        assertSame(shown, banner.getChildAt(0));
    }

    @Test
    public void bannerShowsHidesAndTellsTheGameWhenClosed() {
        agreed().showBanner();
        ViewGroup banner = (ViewGroup) view("native_banner_frame");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        activity.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());

        activity.showBanner();
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("cc.plat.closeNative()"), game());
    }

    @Test
    public void bannerLoadsAnewAfterFreshCountShows() {
        agreed();
        ViewGroup banner = (ViewGroup) view("native_banner_frame");
        activity.showBanner();
        View first = banner.getChildAt(0);
        // The same view serves BANNER_FRESH_COUNT shows, counting the first; with a count of 3 the
        // loop runs for i=1 and i=2, so shows one to three share one view.
        for (int i = 1; i < Constants.BANNER_FRESH_COUNT; i++) {
            activity.hideBanner();
            activity.showBanner();
            assertSame(first, banner.getChildAt(0));
        }
        activity.hideBanner();
        // Draining lets any banner load posted by now answer before the next show.
        game();
        activity.showBanner();
        assertEquals(1, banner.getChildCount());
        assertNotSame(first, banner.getChildAt(0));
    }

    @Test
    public void fullAdTellsTheGameItShowedAndEndedAndLoadsTheNext() {
        agreed().showFullAd();
        // showAd plays the ad through at once, so both scripts arrive in one drain; the second
        // showFullAd succeeding shows that another ad was loaded after the first.
        assertEquals(Arrays.asList("cc.plat.onFullShow()", "cc.plat.onFullOver()"), game());
        activity.showFullAd();
        assertEquals(Arrays.asList("cc.plat.onFullShow()", "cc.plat.onFullOver()"), game());
    }

    @Test
    public void fullAdWaitsWhileAVideoIsOn() {
        agreed().showVideo();
        game();
        activity.showFullAd();
        // While a video is counted as playing, showFullAd sends nothing.
        assertEquals(new ArrayList<String>(), game());

        // The test expects pause and resume to end that state; the resume notice comes first in
        // the next drain.
        controller.pause().resume();
        activity.showFullAd();
        assertEquals(Arrays.asList("cc.plat.onResume()", "cc.plat.onFullShow()", "cc.plat.onFullOver()"), game());
    }

    @Test
    public void insertShowsAndLoadsTheNext() {
        agreed().showInsert();
        game();
        activity.showInsert();
        // The second show works only because closing the first insert loaded another, and that
        // load writes the last entry.
        assertEquals(Arrays.asList("showInsert 插屏广告", "showInsert onAdShown", "showInsert onAdVideoComplete",
                "showInsert onAdClosed", "onInsertAdLoaded success"), logged(Constants.TAG));
    }

    @Test
    public void insertWithNoneLoadedLoadsOne() {
        start(true).userAgreement();
        activity.showInsert();
        // Two loads happen because the log was not drained: userAgreement's load has not answered
        // when showInsert runs, so showInsert starts a second load, and both answer during the
        // idle in logged.
        assertEquals(2, logged(Constants.TAG).stream().filter("onInsertAdLoaded success"::equals).count());
    }

    @Test
    public void videoTellsTheGameItShowedEndedAndRewarded() {
        agreed().showVideo();
        List<String> played = Arrays.asList("cc.plat.onVideoShow()", "cc.plat.onVideoOver()",
                "cc.plat.onVideoComplete()");
        assertEquals(played, game());
        activity.showVideo();
        assertEquals(played, game());
    }

    @Test
    public void videoWithNoneLoadedLoadsOne() {
        start(true);
        game();
        activity.userAgreement();
        activity.showVideo();
        List<String> log = logged(Constants.TAG);
        // As with the insert, userAgreement's load has not answered yet, so showVideo starts
        // another; no video plays, so no script reaches the game.
        assertEquals(2, log.stream().filter("onRewardVideoAdLoaded"::equals).count());
        assertEquals(new ArrayList<String>(), game());
        // A video that never played must not block the full ad.
        activity.showFullAd();
        assertEquals(Arrays.asList("cc.plat.onFullShow()", "cc.plat.onFullOver()"), game());
    }

    @Test
    public void nativeBannerIsSizedFilledShownAndHidden() {
        agreed().showNativeBanner(false, 360);
        game();
        View box = view("native_banner_container");
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(View.VISIBLE, box.getVisibility());
        // showNativeBanner(false, 360) makes the box half the screen width tall;
        // updateNativeBanner(true, 360) adds 190 px, so a 640 px wide screen gives 320 and then
        // 510.
        assertEquals(width / 2, box.getLayoutParams().height);
        // MMFeedAd builds its text from the tag id alone, so an ad made here with the same id
        // carries the same title and brand as the loaded one.
        MMFeedAd ad = new MMFeedAd(Constants.NATIVE, activity.getPackageName());
        ViewGroup container = (ViewGroup) view("native_banner");
        assertEquals(ad.getTitle(), ((TextView) container.findViewById(AppActivity.getId("native_banner_title", "id"))).getText());
        assertEquals(ad.getBrand(), ((TextView) container.findViewById(AppActivity.getId("ad_flag", "id"))).getText());
        // A Glide target tag on the image view shows that the image was handed to Glide.
        assertNotNull(container.findViewById(AppActivity.getId("banner_image", "id"))
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));

        activity.updateNativeBanner(true, 360);
        game();
        assertEquals(width / 2 + 190, box.getLayoutParams().height);

        activity.hideNativeBanner();
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(View.GONE, view("banner_image_button").getVisibility());
    }

    @Test
    public void nativeBannerCloseAndClickTellTheGame() {
        agreed().showNativeBanner(false, 360);
        game();
        View box = view("native_banner_container");
        view("native_banner").findViewById(AppActivity.getId("native_banner_close", "id")).performClick();
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(Arrays.asList("cc.plat.closeNative()"), game());

        activity.showNativeBanner(false, 360);
        game();
        // A click on the box outside the ad hides it and sends onMistakeClick rather than
        // closeNative.
        box.performClick();
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(Arrays.asList("cc.plat.onMistakeClick()"), game());
    }

    @Test
    public void nativeInsertIsFilledShownAndClosed() {
        agreed().showNativeInsert();
        game();
        View background = view("native_insert_full");
        ViewGroup container = (ViewGroup) view("native_insert_container");
        assertEquals(View.VISIBLE, background.getVisibility());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(new MMFeedAd(Constants.NATIVE, activity.getPackageName()).getTitle(),
                ((TextView) container.findViewById(AppActivity.getId("native_banner_title", "id"))).getText());

        container.findViewById(AppActivity.getId("native_banner_close", "id")).performClick();
        assertEquals(View.GONE, background.getVisibility());

        activity.showNativeInsert();
        container.performClick();
        assertEquals(View.GONE, background.getVisibility());
    }

    @Test
    public void backKeyLeavesThroughTheGameCenterOnceLoggedIn() {
        start(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Before agreed(), the back key only finishes the activity and leaves the process alive.
        activity.dispatchKeyEvent(back);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(activity.isFinishing());

        // agreed() builds a fresh activity and controller and replaces the finished ones in the
        // fields; after login, back goes through the exit dialog, which answers EXIT_CODE_EXIT at
        // once, and the process is killed.
        agreed();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void isInstallAppLaunchesAnInstalledAppElseOpensTheUrl() {
        // The package is not installed, so the URL is opened with ACTION_VIEW.
        start(false).isInstallApp("com.example.other", "https://example.invalid/app");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.invalid/app", opened.getDataString());

        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The package gets a MAIN/LAUNCHER activity as well as being installed, so the package
        // manager can resolve a launch intent to it.
        shadowOf(activity.getPackageManager()).installPackage(other);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        activity.isInstallApp("com.example.other", "https://example.invalid/app");
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void helpersFindResourcesAndScaleDips() {
        start(false);
        assertEquals(R.layout.native_banner, AppActivity.getId("native_banner", "layout"));
        assertEquals(0, AppActivity.getId("no_such_view", "id"));
        // xhdpi has a density of 2, so both overloads turn 10 dp into 20 px.
        assertEquals(20, activity.dip2px(10));
        assertEquals(20, activity.dip2px(activity, 10));
    }
}
