/*
 * Acts as the game's main activity: it hosts the GL view and connects the game to the game-center
 * SDK for login and exit, and to an ad mediation SDK for splash, banner, native-feed,
 * interstitial, full-screen and rewarded-video ads. The required order starts with userAgreement,
 * which inflates the ad overlay layouts, records the screen size and starts the permission check
 * and login. recheckSdk runs once after permissions are settled and creates and preloads every ad
 * format. Each loaded ad is parked in a MutableLiveData holder until a show method consumes it; on
 * close the holder is cleared and the ad reloaded. Results go back to the game through
 * delayCallJS, and the flag mIsVideo and the show counters are shared across these paths.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Implements OnLoginProcessListener so that the game-center SDK reports the result of miLogin,
 * started in userAgreement, through finishLoginProcess.
 */
public class AppActivity extends Cocos2dxActivity implements OnLoginProcessListener {

    /**
     * Static handle to the running activity, set only in onCreate by an instance that is the task
     * root. getId, delayCallJS, the ad configs and the show methods all read it, so none of them
     * may run before that assignment.
     */
    public static AppActivity mActivity;
    /**
     * Guards userAgreement so that its layout inflation, SDK agreement and login run at most once
     * per instance.
     */
    private boolean mIsAgrree = false;
    /**
     * Guards recheckSdk. Both the direct permission path and onRequestPermissionsResult call it,
     * and this flag keeps ad objects from being created and preloaded a second time.
     */
    private boolean mSdkInited = false;
    private String mUserID="";

    /**
     * Becomes true once the current loaded banner's show() has been called, and is reset to false
     * by each successful loadBanner. This way each loaded banner is shown once, and later
     * showBanner calls only make the container visible again.
     */
    public boolean mIsShowBanner = false;
    /**
     * Counts showBanner calls since the last reload. hideBanner reloads once this reaches
     * Constants.BANNER_FRESH_COUNT, and a click or dismissal sets it straight to that value so the
     * next hide forces a reload.
     */
    int mShowBannerTimes = 0;
    /**
     * When true, showBanner returns at once without counting or showing anything.
     */
    boolean mIsCloseBanner = false;
    private MMAdSplash mAdSplash;
    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;
    /**
     * Two separate full-screen interstitial objects for different slots: this one loads
     * Constants.INSERT through loadInsert, the next loads Constants.FULL through loadFullAd.
     */
    private MMAdFullScreenInterstitial mInterstitialAd;
    private MMAdFullScreenInterstitial mFullScreenAd;
    private MMAdRewardVideo mAdRewardVideo;
    private MMAdFeed mAdNative;
    /**
     * Not created on its own. recheckSdk points it at the same MMAdFeed object as mAdNative, so
     * native-insert and native-banner loads go through one feed instance.
     */
    private MMAdFeed mAdNativeInsert;

    /** 按名称和类型获取资源id */
    public static int getId(String name, String type) {
        // Looks up a resource by name in this app's package, so views can be found without
        // generated R constants. mActivity must already be set. Resources.getIdentifier returns 0
        // for an unknown name, and findViewById then yields null.
        return mActivity.getResources().getIdentifier(name, type, mActivity.getPackageName());
    }

    /**
     * Holds the banner frame inflated by userAgreement and is passed to the SDK as the banner's
     * container. loadBanner and hideBanner dereference it, so they require userAgreement to have
     * run first.
     */
    ViewGroup mBannerContainer;

    /**
     * The ad holders below follow one pattern: the value is the loaded ad ready to show, and null
     * means nothing is ready. A show method that finds null triggers a load instead, and a close
     * handler sets null before reloading. setValue must be called on the main thread, so the SDK
     * load callbacks that write here are expected to arrive there.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mFullAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mFullAdError = new MutableLiveData<>();

    private MutableLiveData<MMFullScreenInterstitialAd> mInsertAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mInsertAdError = new MutableLiveData<>();

    /**
     * True from the moment showVideo starts a rewarded video until the next onResume. While it is
     * set, showFullAd and showInsert return early so that no interstitial opens over or right
     * behind the video.
     */
    boolean mIsVideo = false;
    /**
     * Set by onAdReward during the current video and read in onAdClosed. The reward is reported to
     * the game only if the SDK granted it before the ad closed.
     */
    boolean mHaveReword = false;
    private MutableLiveData<MMRewardVideoAd> mVideoAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mVideoAdError = new MutableLiveData<>();

    private MutableLiveData<MMFeedAd> mNativeAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mNativeAdError = new MutableLiveData<>();
    /**
     * Counts native-banner shows. hideNativeBanner reloads a fresh feed ad whenever this is a
     * multiple of Constants.BANNER_FRESH_COUNT.
     */
    private int mShowNativeTimes = 0;
    /**
     * mNativeBox is the outer box that receives clicks and is shown or hidden. mNativeContainer is
     * the inner view that holds the title, image and close button, and whose height is set
     * separately.
     */
    private ViewGroup mNativeBox, mNativeContainer;
    private ImageView mNativeDownloadButton;

    private MutableLiveData<MMFeedAd> mNativeInsertAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mNativeInsertAdError = new MutableLiveData<>();
    /**
     * Counts native-insert shows. The close button reloads when this is a multiple of
     * Constants.BANNER_FRESH_COUNT.
     */
    private int mShowNativeInsertTimes = 0;
    private ViewGroup mNativeInsertBackground, mNativeInsertContainer;
    /**
     * One listener object shared by every loadVideo call. A successful load stores the ad for
     * showVideo, and a null ad is turned into a synthetic error with code -100 so it lands in the
     * error holder like any other failure.
     */
    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            mVideoAdError.setValue(error);
            Log.i(Constants.TAG, "onRewardVideoAdLoadError:"+error.toString());
        }

        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
            if (rewardVideoAd != null) {
                mVideoAd.setValue(rewardVideoAd);
                Log.i(Constants.TAG, "onRewardVideoAdLoaded");
            } else {
                mVideoAdError.setValue(new MMAdError(-100));
                Log.i(Constants.TAG, "onRewardVideoAdLoaded null");
            }
        }
    };
    /**
     * Listener for loadFullAd. A null ad is recorded as error -100 and mFullAd is left untouched,
     * so showFullAd keeps falling back to loadFullAd.
     */
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {

            Log.i(Constants.TAG, "loadFullAd onFullScreenInterstitialAdLoadError:"+error.toString());
            mFullAdError.setValue(error);

        }

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {

            if (ad == null) {
                Log.i(Constants.TAG, "loadFullAd onFullScreenInterstitialAdLoaded null");
                mFullAdError.setValue(new MMAdError(-100));
                return;
            }
            Log.i(Constants.TAG, "loadFullAd onFullScreenInterstitialAdLoaded success");
            mFullAd.setValue(ad);
        }
    };
    /**
     * Listener for loadInsert, with the same rule: only a non-null ad reaches mInsertAd, and null
     * becomes error -100.
     */
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mInsertAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            mInsertAdError.setValue(error);
        }

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {

            if (ad == null) {
                Log.i(Constants.TAG, "onInsertAdLoaded empty");
                mInsertAdError.setValue(new MMAdError(-100));
                return;
            }
            Log.i(Constants.TAG, "onInsertAdLoaded success");
            mInsertAd.setValue(ad);
        }
    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent flagged FLAG_ACTIVITY_BROUGHT_TO_FRONT makes this new instance finish at once.
        // It then returns before assigning mActivity, so the static reference keeps pointing at
        // the earlier instance.
        boolean isBroughtToFront = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        if (isBroughtToFront){
            finish();
            return;
        }

        // An instance that is not the root of its task stays alive but never becomes mActivity, so
        // every static-based call keeps using the instance that did.
        if (!isTaskRoot()) {
            return;
        }

        mActivity = this;
    }

    /**
     * Account returned by a successful login. It is static, so it outlives this activity instance.
     */
    private static MiAccountInfo accountInfo = null;
    /**
     * Message codes that finishLoginProcess posts to handler to report the login outcome.
     */
    public static final int MSG_REPEATPAY = 10000;
    public static final int MSG_UNREPEATPAY = 20000;
    public static final int MSG_LOGIN_SUCCESS = 30000;
    public static final int MSG_LOGIN_FAILED = 40000;
    public static final int MSG_DO_NOT_REPEAT_OPERATION = 70000;
    /**
     * The login session id, set only on login code 0. onKeyDown shows the SDK exit flow only while
     * this is non-empty.
     */
    private String session;
    @Override
    public Cocos2dxGLSurfaceView onCreateView(){
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB565 surface with no alpha channel, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5,6,5,0,16,8);
        return glSurfaceView;
    }

    /**
     * Returns false at the first permission not granted. An empty array passes the loop and
     * returns true.
     */
    private boolean checkPermissionAllGranted(String[] permissions){
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Decides whether recheckSdk can run now or must wait for the runtime permission dialog. On
     * API 23 and above, with targetSdk 23 and above, it either initializes straight away or
     * requests all three permissions, and the callback then initializes.
     */
    public void checkPermission(){
        String[] per={Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};//先声明一个String数组
        // Stays 0 if the package lookup throws. On an API 23+ device, 0 fails the inner check, so
        // neither branch below runs.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Below API 23, permissions are granted at install time, so initialization proceeds
        // without asking.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if (targetSdkVersion >= Build.VERSION_CODES.M) {

                if (checkPermissionAllGranted(per)) {
                    mActivity.recheckSdk();

                } else {
                    // Request code 1 is the case onRequestPermissionsResult checks. That callback
                    // calls recheckSdk whatever the user chose.
                    ActivityCompat.requestPermissions(this, per, 1);
                }
            }
        }else {
            mActivity.recheckSdk();
        }
    }
    @Override
    protected void onResume(){
        super.onResume();
        // The rewarded video returns to this activity through onResume, so clearing the flag here
        // lets interstitials show again.
        if (mIsVideo) {
            mIsVideo = false;
        }

        // Tells the game that the app resumed. delayCallJS waits 300 ms and runs the call on the
        // GL thread.
        delayCallJS("cc.plat.onResume()");
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (!isTaskRoot()) {
            return;
        }
    }

    @Override
    protected void onRestart(){
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!TextUtils.isEmpty(session)){
                MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        // Only exit code 10001 ends the process, and it does so by killing its own
                        // pid. Any other code leaves the game running.
                        if (code == 10001) {
                            //kill Process
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions, @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1:
                boolean hasPermissionDismiss = false;
                for (int grantResult : grantResults)
                {
                    if (grantResult != PackageManager.PERMISSION_GRANTED)
                    {
                        hasPermissionDismiss = true;//发现有权限没有被允许
                        break;
                    }
                }
                if (!hasPermissionDismiss){
                    //全部权限通过，可以进行下一步操作。。。
                    Log.e("err","权限都授权了");
                }
                break;
            default:
                break;
        }
        mActivity.recheckSdk();
    }
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }
    private Handler handler = new MessageHandler();

    @Override
    public void finishLoginProcess(int miCode, MiAccountInfo miAccountInfo) {
        switch (miCode) {
            case 0:
                accountInfo = miAccountInfo;
                session = accountInfo.getSessionId();
                handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                break;
            case -18006:
                handler.sendEmptyMessage(MSG_DO_NOT_REPEAT_OPERATION);
                break;
            default:
                handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                break;
        }
    }

    //延迟JS方法执行
    public void delayCallJS(final String script){
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run()
            {
                // evalString must run on the GL thread where the JS context lives, so the delayed
                // task hops there instead of evaluating on the UI thread.
                mActivity.runOnGLThread(new Runnable() {

                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(script);
                    }
                });
            }
        }, 300);
    }


    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncation. With a
     * density of 2.75, 10 dp gives 27.5 + 0.5 = 28.0, so the result is 28.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding as dip2px(float), but reads the density from the given context instead of this
     * activity.
     */
    public int dip2px(Context context,float dpValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // 判断是否安装目标应用
    public boolean isAvilible(Context context, String packageName) {
        System.out.println("是否安装判断");

        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals(packageName)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the app if the package is installed; otherwise it hands the URL to whatever activity
     * handles ACTION_VIEW for it, such as a browser or a store page.
     */
    public void isInstallApp(String packageName, String url) {
        System.out.println("是否安装packageName："+packageName);
        if (isAvilible(this,packageName)){
            System.out.println("已安装");
            startActivity(this.getPackageManager().getLaunchIntentForPackage(packageName));
        }else {
            System.out.println("未安装");
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW,
                    uri));
        }
    }

    /**
     * 初始化小米SDK和各类广告
     */
    protected void recheckSdk() {
        if (mSdkInited) {
            return;
        }
        mSdkInited = true;

        // Read before loadVideo below, so the first rewarded-video load already carries this id as
        // its userId.
        mUserID = JSBridge.getDeviceId();

        // 请求权限
        MiCommplatform.getInstance().requestPermission(this);

        mAdNative = new MMAdFeed(getApplication(), Constants.NATIVE);

        mInterstitialAd = new MMAdFullScreenInterstitial(getApplication(), Constants.INSERT);

        mAdRewardVideo = new MMAdRewardVideo(getApplication(), Constants.VIDEO);

        mAdSplash = new MMAdSplash(getApplication(), Constants.SPLASH);

        mAdBanner = new MMAdBanner(getApplication(), Constants.BANNER);

        mFullScreenAd = new MMAdFullScreenInterstitial(getApplication(), Constants.FULL);

        // Native insert reuses the native-banner feed object, so its onCreate call below also
        // serves native inserts.
        mAdNativeInsert = mAdNative;

        // onCreate is called on each object before any load below; the feed object is created once
        // through mAdNative.
        mAdSplash.onCreate();
        mAdBanner.onCreate();

        mInterstitialAd.onCreate();

        mAdRewardVideo.onCreate();

        mFullScreenAd.onCreate();

        mAdNative.onCreate();

        // Preloads every format up front so the first show call finds an ad ready. Each show
        // method falls back to a load when its holder is still empty.
        loadInsert();
        loadVideo();
        loadBanner();
        loadFullAd();
        loadNativeBanner();
        loadNativeInsert();


    }

    /**
     * The consent entry point, run at most once. It inflates the ad layouts, starts the permission
     * check that leads to recheckSdk, signals user agreement and starts login, and records the
     * real screen size. The layouts must exist before checkPermission, because recheckSdk's banner
     * load needs mBannerContainer.
     */
    public void userAgreement() {
        Log.i(Constants.TAG,"mIsAgrree:"+mIsAgrree);
        if (mIsAgrree) {
            return;
        }
        mIsAgrree = true;


        Log.i(Constants.TAG, "call userAgreement ");


        {
            //banner
            LayoutInflater factory1 = LayoutInflater.from(this);
            // Each ad layout is inflated without a parent and added on top of the game in
            // mFrameLayout, the activity's root frame. The views are then found by resource name.
            final View bannerView = factory1.inflate(getId("activity_native_banner", "layout"), null);
            mFrameLayout.addView(bannerView);
            mBannerContainer = findViewById(getId("native_banner_frame", "id"));
        }
        {
            //native banner
            LayoutInflater factory1 = LayoutInflater.from(this);
            final View bannerView = factory1.inflate(getId("native_banner", "layout"), null);
            mFrameLayout.addView(bannerView);
            mNativeBox = findViewById(getId("native_banner_container", "id"));
            mNativeContainer = findViewById(getId("native_banner", "id"));
            // The native banner box and its download button start hidden. Only showNativeBanner
            // and updateNativeBanner make them visible.
            mNativeBox.setVisibility(View.GONE);
            mNativeDownloadButton = findViewById(getId("banner_image_button", "id"));
            mNativeDownloadButton.setVisibility(View.GONE);
        }
        {
            //native insert
            LayoutInflater factory1 = LayoutInflater.from(this);
            final View bannerView = factory1.inflate(getId("native_insert", "layout"), null);
            mFrameLayout.addView(bannerView);
            mNativeInsertContainer = findViewById(getId("native_insert_container", "id"));
            // The native insert card and its full-screen backdrop start hidden. showNativeInsert
            // reveals both together.
            mNativeInsertContainer.setVisibility(View.GONE);
            mNativeInsertBackground = findViewById(getId("native_insert_full", "id"));
            mNativeInsertBackground.setVisibility(View.GONE);
        }

        {
            //splash
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            // The splash layout is added as extra content over the activity, using the layout
            // params built here.
            View splash = layoutInflater.inflate(getId("splash_ad_show", "layout"), null);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    0,
                    PixelFormat.TRANSLUCENT);

            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            mActivity.addContentView(splash, layoutParams);
        }

        // Runs after the layouts above exist, since it can call recheckSdk synchronously, and
        // recheckSdk loads the banner into mBannerContainer.
        checkPermission();
        // 隐私和协议
        MiCommplatform.getInstance().onUserAgreed(this);
        MiCommplatform.getInstance().miLogin(this, this);

        JSBridge.initSDK(mActivity,Constants.BUGLY_ID);
        // On API 28 and above the window may draw into the display cutout area. A process other
        // than the main package process gets its own WebView data directory suffix, because API 28
        // forbids processes from sharing one WebView data directory.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // android 9.0以后需要
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);

            String processName = Application.getProcessName();

            // 非主进程的WebView使用单独的数据目录后缀
            if (!getPackageName().equals(processName)) {

                WebView.setDataDirectorySuffix(processName);
            }
        }

        {
            // getRealMetrics measures the full display including system bars. The native-banner
            // sizing converts design units with these values, so showing a native banner before
            // userAgreement would divide by zero width.
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm =(WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealMetrics(dm);
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
        }
    }

    /**
     * Physical display size in pixels, recorded at the end of userAgreement and read by the
     * native-banner sizing.
     */
    private float mScreenWidth;
    private float mScreenHeight;

    public void hideSplash() {
    }

    public void showSplashAd() {
    }

    /**
     * Clears the old banner views, then requests one banner into mBannerContainer. The config asks
     * for 640x320 images in a 600x90 view with deeplinks allowed.
     */
    void loadBanner() {
        mBannerContainer.removeAllViews();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;

        adConfig.setBannerContainer(mBannerContainer);
        adConfig.setBannerActivity(mActivity);

        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Log.i(Constants.TAG, "loadBanner onBannerAdLoadError:" + error.toString());
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {

                // Only the first banner of the list is kept. Resetting mIsShowBanner lets
                // showBanner call show() on the new ad.
                if (ads != null && ads.size() > 0) {
                    mBannerAd = ads.get(0);
                    mIsShowBanner = false;
                    Log.i(Constants.TAG, "loadBanner onBannerAdLoaded");
                } else {
                    Log.i(Constants.TAG, "loadBanner onBannerAdLoaded empty");
                }

            }
        });
    }

    /**
     * Each call counts toward the refresh threshold and makes the container visible. show() is
     * called only once per loaded banner, and only if one has loaded.
     */
    public void showBanner() {
        if (mIsCloseBanner) {
            return;
        }
        mShowBannerTimes++;
        if (mBannerContainer != null) {
            mBannerContainer.setVisibility(View.VISIBLE);
        }
        if (!mIsShowBanner && mBannerAd != null) {
            mIsShowBanner = true;
            mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                @Override
                public void onAdClicked() {
                    Log.i(Constants.TAG, "showBanner onAdClicked");
                    // A click or dismissal sets the counter to the threshold, so the next
                    // hideBanner reloads a fresh banner.
                    mShowBannerTimes = Constants.BANNER_FRESH_COUNT;
                }

                @Override
                public void onAdDismissed() {
                    Log.i(Constants.TAG, "showBanner onAdDismissed");
                    mShowBannerTimes = Constants.BANNER_FRESH_COUNT;
                    // On dismissal the game is told the banner closed, through the same callback
                    // the native banner's close button uses.
                    delayCallJS("cc.plat.closeNative()");
                }

                @Override
                public void onAdRenderFail(int i, String s) {
                    Log.i(Constants.TAG, "showBanner onAdRenderFail");

                }

                @Override
                public void onAdShow() {
                    Log.i(Constants.TAG, "showBanner onAdShow");
                }
            });
        }
    }

    /**
     * Hides the banner and reloads once the show counter reaches Constants.BANNER_FRESH_COUNT,
     * resetting the counter to 0. It needs mBannerContainer, so userAgreement must have run.
     */
    public void hideBanner() {
        mBannerContainer.setVisibility(View.GONE);
        if (mShowBannerTimes >= Constants.BANNER_FRESH_COUNT) {
            mShowBannerTimes = 0;
            loadBanner();
        }

    }

    /**
     * Requests a 1080x1920 full-screen ad for the FULL slot. The result arrives in
     * mFullScreenInterstitialAdListener and is stored in mFullAd.
     */
    private void loadFullAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(mActivity);
        mFullScreenAd.load(adConfig, mFullScreenInterstitialAdListener);
    }

    /**
     * Requests an interstitial for the INSERT slot with a 450x300 view. The result goes through
     * mInsertAdListener into mInsertAd.
     */
    public void loadInsert() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 450;
        adConfig.viewHeight = 300;
        adConfig.setInsertActivity(mActivity);
        mInterstitialAd.load(adConfig, mInsertAdListener);
    }

    /**
     * Shows the stored full-screen ad if one is ready; otherwise it only starts a load, and the
     * caller has to try again later. It is skipped entirely while a rewarded video is in progress.
     */
    public void showFullAd() {
        if (mIsVideo) {
            return;
        }
        if (mFullAd.getValue() != null) {
            mFullAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
                    Log.i(Constants.TAG, "showFullAd onAdRenderFail:" + s.toString());
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.i(Constants.TAG, "showFullAd onAdShown");
                    // The game is told when the ad is on screen and again, with onFullOver, when
                    // it closes.
                    delayCallJS("cc.plat.onFullShow()");
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.i(Constants.TAG, "showFullAd onAdClosed");
                    // The holder is cleared before reloading so that a later showFullAd cannot
                    // reuse the ad that was just shown.
                    mFullAd.setValue(null);
                    loadFullAd();
                    delayCallJS("cc.plat.onFullOver()");
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.i(Constants.TAG, "showFullAd onAdClicked");
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.i(Constants.TAG, "showFullAd onAdVideoSkipped");
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.i(Constants.TAG, "showFullAd onAdVideoComplete");
                }
            });
            mFullAd.getValue().showAd(mActivity);
        } else {
            loadFullAd();
        }
    }
    /**
     * Same flow as showFullAd for the INSERT slot, but it sends no callbacks to the game.
     */
    public void showInsert() {
        if (mIsVideo) {
            return;
        }

        Log.i(Constants.TAG, "showInsert 插屏广告");

        if (mInsertAd != null && mInsertAd.getValue() != null) {
            mInsertAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
                    Log.i(Constants.TAG, "showInsert onAdRenderFail:" + s.toString());
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.i(Constants.TAG, "showInsert onAdShown");
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.i(Constants.TAG, "showInsert onAdClosed");
                    // Cleared before reloading, for the same reason as in showFullAd.
                    mInsertAd.setValue(null);
                    loadInsert();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.i(Constants.TAG, "showInsert onAdClicked");

                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.i(Constants.TAG, "showInsert onAdVideoSkipped");
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.i(Constants.TAG, "showInsert onAdVideoComplete");
                }
            });
            mInsertAd.getValue().showAd(mActivity);
        } else if (mInterstitialAd != null) {
            loadInsert();
        }
    }


    /**
     * Requests one rewarded video carrying a reward count of 5, the reward name and the user id
     * from mUserID. The result goes through the shared mRewardVideoAdListener.
     */
    public void loadVideo() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        // 给用户自定义ID
        adConfig.userId = mUserID;
        adConfig.setRewardVideoActivity(mActivity);
        mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
    }

    /**
     * When a video is ready it sets mIsVideo to block interstitials, clears any earlier reward,
     * attaches the interaction listener and shows the ad. Otherwise it starts a load, and the game
     * gets no callback for this call.
     */
    public void showVideo() {
        System.out.println("java端js调用视频");
        if (mVideoAd != null && mVideoAd.getValue() != null) {
            mIsVideo = true;
            mHaveReword = false;
            mVideoAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError error) {
                    Log.i(Constants.TAG, "showVideo onAdError:" + error.toString());
                }

                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {

                    Log.i(Constants.TAG, "showVideo onAdShown");
                    delayCallJS("cc.plat.onVideoShow()");
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {

                    Log.i(Constants.TAG, "showVideo onAdClosed");
                    // On close the ad is dropped and a new one loaded. onVideoOver always fires,
                    // and onVideoComplete follows only when onAdReward fired during this showing.
                    mVideoAd.setValue(null);
                    loadVideo();
                    delayCallJS("cc.plat.onVideoOver()");
                    if (mHaveReword) {
                        mHaveReword = false;
                        delayCallJS("cc.plat.onVideoComplete()");
                    }
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    Log.i(Constants.TAG, "showVideo onAdClicked");
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    Log.i(Constants.TAG, "showVideo onAdVideoSkipped");

                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward reward) {
                    Log.i(Constants.TAG, "showVideo onAdReward");
                    // Only this callback grants the reward. Finishing or skipping the video alone
                    // does not set the flag.
                    mHaveReword = true;
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {

                    Log.i(Constants.TAG, "showVideo onAdVideoComplete");
                }
            });
            mVideoAd.getValue().showAd(mActivity);
        } else {
            loadVideo();
        }
    }

    /**
     * Turns the feed ad's pattern type into a label for the debug log. Only types 1, 2 and 4 have
     * their own label; every other value gets the fallback.
     */
    private String getAdStyleName(int patternType) {
        String result;
        switch(patternType){
            case 1:
                result = "大图";
                break;
            case 2:
                result = "小图";
                break;

            case 4:
                result = "组图";
                break;

            default:
                result = "未知";
                break;

        }

        return result;
    }

    /**
     * Joins every image URL of the feed ad, each followed by a newline, for the debug log.
     * getImageList must not return null here.
     */
    private String getImageUrl(MMFeedAd feedAd){
        StringBuilder stringBuilder = new StringBuilder();
        for (MMAdImage image : feedAd.getImageList()){
            stringBuilder.append(image.getUrl()+"\n");
        }

        return stringBuilder.toString();
    }

    /**
     * Maps interaction type codes 1 to 4 to names for the debug log. 0 and any unlisted code give
     * "unknown".
     */
    private  String getInteractType(int interactType){
        String result = "unknown";
        switch (interactType){
            case 1:
                result = "download";
                break;

            case 2:
                result = "webpage";
                break;

            case 3:
                result = "deeplink";
                break;

            case 4:
                result = "makecall";
                break;

            case 0:
            default:
                result = "unknown";
                break;
        }
        return result;
    }

    /**
     * Loads one 240x240 feed ad through the shared feed object. An empty or null list becomes
     * error -100, and only the first ad is stored for showNativeInsert.
     */
    public void loadNativeInsert() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        mAdNativeInsert.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError error) {
                mNativeInsertAdError.setValue(error);
                Log.i(Constants.TAG, "onFeedAdLoadError:" + error.toString());
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> feedAds) {
                if (feedAds == null || feedAds.size() == 0) {
                    mNativeInsertAdError.setValue(new MMAdError(-100));
                    Log.i(Constants.TAG, "onFeedAdLoaded null:");
                    return;
                }
                mNativeInsertAd.setValue(feedAds.get(0));
                Log.i(Constants.TAG, "onFeedAdLoaded:");
            }
        });

    }

    /**
     * Needs both a loaded feed ad and the inflated insert views; if either is missing it starts a
     * load and returns. The view work is posted to the UI thread, so this method can be called
     * from a non-UI thread.
     */
    public void showNativeInsert() {
        final MMFeedAd feedAd = mNativeInsertAd.getValue();

        if (mNativeInsertContainer == null || feedAd == null) {
            loadNativeInsert();
            return;
        }

        // Counted before the UI work runs. The close button's modulo check uses this value to
        // decide when to reload.
        mShowNativeInsertTimes++;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {


                String actionType = getInteractType(feedAd.getInteractionType());
                String adType = getAdStyleName(feedAd.getPatternType());
                String title = feedAd.getTitle();
                String desc = feedAd.getDescription();
                String imagesUrl = getImageUrl(feedAd);
                String brandName = feedAd.getBrand();
                String action = feedAd.getCTAText();
                // getIcon() must not return null, or building the log text throws before any view
                // is filled.
                String iconUrl = feedAd.getIcon().getUrl();
                String patternType = feedAd.getPatternType() + " ";

                String str = "广告标题:" + title + "\n" +
                        "广告描述:" + desc + "\n" +
                        "广告主图:" + imagesUrl +
                        "广告标识:" + brandName + "\n" +
                        "操作按钮文案:" + action + "\n" +
                        "广告图标:" + iconUrl + "\n" +
                        "广告类别:" + patternType + adType + "\n" +
                        "广告类型:" + actionType + "\n";

                Log.d(Constants.TAG, str);

                TextView flag = mNativeInsertContainer.findViewById(getId("ad_flag", "id"));
                flag.setText(feedAd.getBrand());

                TextView titleView = mNativeInsertContainer.findViewById(getId("native_banner_title", "id"));
                titleView.setText(feedAd.getTitle());

                Button close = mNativeInsertContainer.findViewById(getId("native_banner_close", "id"));
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mNativeInsertBackground.setVisibility(View.GONE);
                        // Hides only the backdrop. A new ad is loaded when the show count is a
                        // multiple of Constants.BANNER_FRESH_COUNT; otherwise the same ad is
                        // reused on the next show.
                        if (mShowNativeInsertTimes % Constants.BANNER_FRESH_COUNT == 0) {
                            loadNativeInsert();
                        }
                    }
                });

                // 拦截背景点击
                mNativeInsertBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                ImageView imageView = mNativeInsertContainer.findViewById(getId("banner_image", "id"));
                List<MMAdImage> images = feedAd.getImageList();
                // Only the first image is loaded, through Glide. With no images the ImageView
                // keeps whatever it showed before.
                if (images != null && !images.isEmpty()) {
                    String url = images.get(0).getUrl();
                    Log.i(Constants.TAG, "native banner:" + url);
                    Glide.with(mActivity).load(url).into(imageView);
                }
                mNativeInsertContainer.setVisibility(View.VISIBLE);
                mNativeInsertBackground.setVisibility(View.VISIBLE);

                // Registers the card so that a tap anywhere on mNativeInsertContainer counts as an
                // ad click.
                List<View> clickViewList = new ArrayList<>();
                clickViewList.add(mNativeInsertContainer);
                List<View> creativeViewList = new ArrayList<>();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
                feedAd.registerView(getContext(), mNativeInsertContainer,
                        mNativeInsertContainer, clickViewList, creativeViewList, layoutParams,
                        new MMFeedAd.FeedAdInteractionListener() {
                            @Override
                            public void onAdShown(MMFeedAd feedAd) {
                                Log.i(Constants.TAG, "native banner onAdShown:");
                            }

                            @Override
                            public void onAdClicked(MMFeedAd feedAd) {
                                Log.i(Constants.TAG, "native banner onAdClicked:");
                                // A click hides the card and backdrop and sets the show counter to
                                // Constants.BANNER_FRESH_COUNT.
                                mNativeInsertContainer.setVisibility(View.GONE);
                                mNativeInsertBackground.setVisibility(View.GONE);
                                mShowNativeInsertTimes = Constants.BANNER_FRESH_COUNT;
                            }

                            @Override
                            public void onAdError(MMFeedAd feedAd, MMAdError error) {
                                Log.i(Constants.TAG, "native banner onAdError:" + error.toString());
                            }
                        }, null);

            }
        });

    }
    /**
     * Same load flow as loadNativeInsert, but it fills mNativeAd for the native banner.
     */
    public void loadNativeBanner() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        mAdNative.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError error) {
                mNativeAdError.setValue(error);
                Log.i(Constants.TAG, "onFeedAdLoadError:" + error.toString());
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> feedAds) {
                if (feedAds == null || feedAds.size() == 0) {
                    mNativeAdError.setValue(new MMAdError(-100));
                    Log.i(Constants.TAG, "onFeedAdLoaded null:");
                    return;
                }
                mNativeAd.setValue(feedAds.get(0));
                Log.i(Constants.TAG, "onFeedAdLoaded:");
            }
        });

    }
    /**
     * Sizes and fills the native banner, then registers it for clicks. height is in units of a
     * 720-wide design and is scaled to screen pixels. With no ad or no views it only starts a
     * load. It relies on mScreenWidth, which userAgreement sets.
     */
    public void showNativeBanner(boolean isExtreme, float height) {
        final MMFeedAd feedAd = mNativeAd.getValue();

        if (mNativeBox == null || feedAd == null) {
            loadNativeBanner();
            return;
        }

        mShowNativeTimes++;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 按720宽的设计尺寸换算成屏幕像素
                float h = height / 720.0f * mScreenWidth;
                Log.d(Constants.TAG, "height:" + mScreenWidth + "      " + mScreenHeight);
                Log.d(Constants.TAG, "height:" + h);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)mNativeContainer.getLayoutParams();
                int otherH = 0;
                float rate1 = mScreenHeight / mScreenWidth;
                // Screens with a height-to-width ratio below 1.8 shrink the inner container by
                // width/18. For 1920x1080 the ratio is about 1.78, so otherH = (int)(1080 * 10 /
                // 180) = 60, and with h = 300 the inner height is 240.
                if (rate1 < 1.8f){
                   otherH = (int)(mScreenWidth * (10 / 180f));
                }

                layoutParams1.height = (int)h - otherH;
                mNativeContainer.setLayoutParams(layoutParams1);
                Log.d(Constants.TAG, "height1:" + layoutParams1.height);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mNativeBox.getLayoutParams();
                if (isExtreme){
                    // In extreme mode the outer box is 190 px taller than h (490 for h = 300), so
                    // it reaches well beyond the visible card and takes clicks there.
                    layoutParams.height = (int)(h+190);
                }else {
                    layoutParams.height = (int)h;
                }
                layoutParams.bottomMargin = 8;
                mNativeBox.setLayoutParams(layoutParams);



                String actionType = getInteractType(feedAd.getInteractionType());
                String adType = getAdStyleName(feedAd.getPatternType());
                String title = feedAd.getTitle();
                String desc = feedAd.getDescription();
                String imagesUrl = getImageUrl(feedAd);
                String brandName = feedAd.getBrand();
                String action = feedAd.getCTAText();
                String iconUrl = feedAd.getIcon().getUrl();
                String patternType = feedAd.getPatternType() + " ";

                String str = "广告标题:" + title + "\n" +
                        "广告描述:" + desc + "\n" +
                        "广告主图:" + imagesUrl +
                        "广告标识:" + brandName + "\n" +
                        "操作按钮文案:" + action + "\n" +
                        "广告图标:" + iconUrl + "\n" +
                        "广告类别:" + patternType + adType + "\n" +
                        "广告类型:" + actionType + "\n";

                Log.d(Constants.TAG, str);

                TextView flag = mNativeContainer.findViewById(getId("ad_flag", "id"));
                flag.setText(feedAd.getBrand());

                TextView titleView = mNativeContainer.findViewById(getId("native_banner_title", "id"));
                titleView.setText(feedAd.getTitle());

                Button close = mNativeContainer.findViewById(getId("native_banner_close", "id"));
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing hides the box and button and tells the game. Unlike the insert,
                        // it reloads nothing here; hideNativeBanner handles the refresh.
                        mNativeBox.setVisibility(View.GONE);
                        mNativeDownloadButton.setVisibility(View.GONE);
                        delayCallJS("cc.plat.closeNative()");
                    }
                });
                ImageView imageView = mNativeContainer.findViewById(getId("banner_image", "id"));
                List<MMAdImage> images = feedAd.getImageList();
                if (images != null && !images.isEmpty()) {
                    String url = images.get(0).getUrl();
                    Log.i(Constants.TAG, "native banner:" + url);
                    Glide.with(mActivity).load(url).into(imageView);
                }
                mNativeBox.setVisibility(View.VISIBLE);

                if (Constants.SHOW_NATIVE_BUTTON){
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)mNativeDownloadButton.getLayoutParams();
                    Log.i(Constants.TAG, "bottomMargin:" + layoutParams2.bottomMargin);
                    int buttonHeight = 80;
                    // Places the button relative to the card. With h = 300, a button height of 80
                    // and otherH = 60, bottomMargin = 300 - 80 - 60 = 160.
                    layoutParams2.bottomMargin = (int)h - buttonHeight - otherH;
                    mNativeDownloadButton.setLayoutParams(layoutParams2);
                    mNativeDownloadButton.setVisibility(View.VISIBLE);

                }else {
                    mNativeDownloadButton.setVisibility(View.GONE);
                }

                List<View> clickViewList = new ArrayList<>();
                // The whole outer box, including the extra area in extreme mode, is registered as
                // the click view.
                clickViewList.add(mNativeBox);
                List<View> creativeViewList = new ArrayList<>();
                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(0, 0);
                feedAd.registerView(getContext(), mNativeBox,
                        mNativeContainer, clickViewList, creativeViewList, layoutParams3,
                        new MMFeedAd.FeedAdInteractionListener() {
                            @Override
                            public void onAdShown(MMFeedAd feedAd) {
                                Log.i(Constants.TAG, "native banner onAdShown:");
                            }

                            @Override
                            public void onAdClicked(MMFeedAd feedAd) {
                                Log.i(Constants.TAG, "native banner onAdClicked:");
                                mNativeBox.setVisibility(View.GONE);
                                mNativeDownloadButton.setVisibility(View.GONE);
                                // Setting the counter to Constants.BANNER_FRESH_COUNT makes the
                                // next hideNativeBanner see a remainder of 0 and load a new ad.
                                // The game is then notified through onMistakeClick.
                                mShowNativeTimes = Constants.BANNER_FRESH_COUNT;
                                delayCallJS("cc.plat.onMistakeClick()");
                            }

                            @Override
                            public void onAdError(MMFeedAd feedAd, MMAdError error) {
                                Log.i(Constants.TAG, "native banner onAdError:" + error.toString());
                            }
                        }, null);

            }
        });
    }
    /**
     * Reapplies the same size and button placement as showNativeBanner to the ad already shown. It
     * does not rebind text or images, re-register clicks or change the show counter. It checks
     * only for a loaded ad, so the views must already exist.
     */
    public void updateNativeBanner(boolean isExtreme, float height) {
        final MMFeedAd feedAd = mNativeAd.getValue();
        if (feedAd == null){
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 按720宽的设计尺寸换算成屏幕像素
                float h = height / 720.0f * mScreenWidth;
                Log.d(Constants.TAG, "height:" + mScreenWidth + "      " + mScreenHeight);
                Log.d(Constants.TAG, "height:" + h);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)mNativeContainer.getLayoutParams();
                int otherH = 0;
                float rate1 = mScreenHeight / mScreenWidth;
                if (rate1 < 1.8f){
                    otherH = (int)(mScreenWidth * (10 / 180f));
                }

                layoutParams1.height = (int)h - otherH;
                mNativeContainer.setLayoutParams(layoutParams1);
                Log.d(Constants.TAG, "height1:" + layoutParams1.height);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mNativeBox.getLayoutParams();
                if (isExtreme){
                    layoutParams.height = (int)(h+190);
                }else {
                    layoutParams.height = (int)h;
                }
                layoutParams.bottomMargin = 8;
                mNativeBox.setLayoutParams(layoutParams);

                if (Constants.SHOW_NATIVE_BUTTON){
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)mNativeDownloadButton.getLayoutParams();
                    Log.i(Constants.TAG, "bottomMargin:" + layoutParams2.bottomMargin);
                    int buttonHeight = 80;
                    layoutParams2.bottomMargin = (int)h - buttonHeight - otherH;
                    mNativeDownloadButton.setLayoutParams(layoutParams2);
                    mNativeDownloadButton.setVisibility(View.VISIBLE);

                }else {
                    mNativeDownloadButton.setVisibility(View.GONE);
                }
                mNativeBox.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Hides the box and button when they exist, then reloads when the show count is a multiple of
     * Constants.BANNER_FRESH_COUNT. A count of 0 before any show gives 0 % N == 0, so that call
     * reloads too.
     */
    public void hideNativeBanner() {
        if (mNativeBox != null) {
            mNativeBox.setVisibility(View.GONE);
            mNativeDownloadButton.setVisibility(View.GONE);
        }
        if (mShowNativeTimes % Constants.BANNER_FRESH_COUNT == 0) {
            loadNativeBanner();
        }
    }
}
