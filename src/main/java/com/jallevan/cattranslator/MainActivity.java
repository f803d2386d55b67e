/*
 * Hosts the app's screens as fragments in one container and wires several ad sources around them.
 * onCreate builds every screen fragment once, starts the banner and interstitial loads and the
 * other ad SDKs, measures buttonWidth and asks for storage and microphone permissions. setFragment
 * then swaps screens; going to the main screen always empties the back stack. Static fields plus
 * the static showInterstitial and requestNewInterstitial let fragments trigger ads and share flags
 * without holding the activity, so they only work once onCreate has run. Unity Ads callbacks are
 * passed on to the cat-choosing screen, and the see-also callback parks its text and click action
 * in static fields.
 */
package com.jallevan.cattranslator;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.ArrayList;

import org.wazzapps.sdk.WazzAdvertising;
import org.wazzapps.sdk.WazzTrackedActivity;
import org.wazzapps.sdk.advertising.AdCloseDelegate;
import org.wazzapps.sdk.advertising.SeeAlsoReceiver;

public class MainActivity extends Activity implements  IUnityAdsListener, WazzTrackedActivity, SeeAlsoReceiver, AdCloseDelegate {
    public static boolean firstRun = true;
    public static boolean startGame = false;
    /**
     * Starts at 1. SoundboardFragment's back button shows an interstitial while this is odd and
     * then increments it, so ads come on the 1st, 3rd, 5th press and so on.
     */
    public static int countAd =1;
    /**
     * Static so the static show and request methods can reach it; each onCreate replaces it with a
     * new instance bound to the new activity.
     */
    private static InterstitialAd mInterstitialAd;
    public static String advStr = "";
    public static Runnable advRun = null;
    private static WazzAdvertising wazzAdvertising;

    /**
     * Shows at most one ad, trying sources in a fixed priority: the Wazz ad, then the AdColony
     * wrapper, then the AdMob interstitial. If none is ready, nothing happens and no load is
     * started here.
     */
    public static void showInterstitial() {
        if (wazzAdvertising != null && wazzAdvertising.isAdReady()) {
            wazzAdvertising.showAd();
        }else
        if (mAdColony != null && mAdColony.isLoaded())
            mAdColony.show();
        else
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Width in pixels of a button button_size high, in the proportions of R.drawable.change.
     */
    public static int buttonWidth;

    /**
     * Created once in onCreate and reused by setFragment, so each screen keeps the same fragment
     * object for the activity's lifetime.
     */
    private MainActivityFragment mainFragment;
    private ChooseCatFragment chooseCatFragment;
    private TranslateFragment translateFragment;
    private SoundboardFragment soundboardFragment;
    private ChooseTypeFragment chooseTypeFragment;

    /**
     * Static like the other ad holders so showInterstitial can use it; onResume forwards the
     * lifecycle event to it.
     */
    private static AdColonyInterstitialWrapper mAdColony = null;
    /**
     * Set by requestPermission and matched in onRequestPermissionsResult to tell this activity's
     * request apart from others.
     */
    private int REQUEST_CODE = 1;

    protected void onResume(){
        super.onResume();
        if (mAdColony != null)
            mAdColony.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title and fullscreen flags must be set before setContentView, or
        // requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        requestNewInterstitial();

        mainFragment = new MainActivityFragment();
        chooseCatFragment = new ChooseCatFragment();
        translateFragment = new TranslateFragment();
        soundboardFragment = new SoundboardFragment();
        chooseTypeFragment = new ChooseTypeFragment();

        wazzAdvertising = new WazzAdvertising(this);
        wazzAdvertising.loadAd();

        // The interstitial listener below calls mainFragment, which exists from here on, so
        // creating the fragments before attaching the listener keeps its callbacks from hitting a
        // null field.
        setFragment(Main, false);

        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("9F8C21FEA58C3E5130915F8CF4BDE40C")
                .build();
        mAdView.loadAd(adRequest);

        UnityAds.init(this, getResources().getString(R.string.unityid), this);

        mAdColony = new AdColonyInterstitialWrapper();
        mAdColony.onCreate(this);

        BitmapDrawable bd = (BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.change);
        // Width-to-height ratio of the drawable, e.g. a 200x100 bitmap gives 2.0.
        float ratio_bd = bd.getBitmap().getWidth() / (float) bd.getBitmap().getHeight();
        // The dimension is truncated to whole pixels before scaling: with button_size 48.6px and
        // ratio 2.0 this gives 48 * 2.0 = 96.
        buttonWidth =(int) ((int) getResources().getDimension(R.dimen.button_size) * ratio_bd);

        requestPermStart();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                mainFragment.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Preloads the next interstitial as soon as one is dismissed, so a later
                // showInterstitial can find one ready.
                requestNewInterstitial();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                mainFragment.onAdLoaded();
            }
        });
    }

    /**
     * Screen codes for setFragment. Any other value leaves the container as it is but still runs
     * the back-stack step and commit.
     */
    static int Main = 0;
    static int CHOOSE_CAT = 3;
    static int TRANSLATE = 4;
    static int SOUNDBOARD = 5;
    static int CHOOSE_TYPE = 6;

    /**
     * Replaces the container's fragment with slide animations. For Main it also pops the whole
     * back stack. With isSaveBack false it pops the top entry instead of adding one, so the new
     * screen is not kept for Back. executePendingTransactions applies the change at once. Any
     * exception, such as committing after the state has been saved, is swallowed and the screen
     * stays as it was.
     */
    public void setFragment(int type, boolean isSaveBack) {
        try {
            FragmentTransaction fragmentTransaction = getFragmentManager()
                    .beginTransaction();

            fragmentTransaction.setCustomAnimations(R.animator.slide_in_left,
                    R.animator.slide_in_right);

            if (type == Main) {
                fragmentTransaction.replace(R.id.fragment, mainFragment);
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            } else if (type == CHOOSE_CAT) {
                fragmentTransaction.replace(R.id.fragment, chooseCatFragment);
            }else if (type == TRANSLATE) {
                fragmentTransaction.replace(R.id.fragment, translateFragment);
            }else if (type == SOUNDBOARD) {
                fragmentTransaction.replace(R.id.fragment, soundboardFragment);
            }else  if (type == CHOOSE_TYPE) {
                fragmentTransaction.replace(R.id.fragment, chooseTypeFragment);
            }
            if (!isSaveBack) {
                getFragmentManager().popBackStack();
            } else {
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commit();
            getFragmentManager().executePendingTransactions();
        }catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back from any stacked screen jumps straight to the main screen and clears the stack
        // rather than stepping back one level; only with an empty stack does the activity get the
        // default handling, which finishes it.
        int count = getFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            setFragment(Main, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onHide() {
        try {
            chooseCatFragment.onHide();
        }catch (Exception e) {

        }
    }

    @Override
    public void onShow() {
        try {
            chooseCatFragment.onShow();
        }catch (Exception e) {

        }
    }

    @Override
    public void onVideoStarted() {
        try {
            chooseCatFragment.onVideoStarted();
        }catch (Exception e) {

        }
    }

    @Override
    public void onVideoCompleted(String itemId, boolean skipped) {
        try {
            chooseCatFragment.onVideoCompleted(itemId, skipped);
        }catch (Exception e) {

        }
    }

    @Override
    public void onFetchCompleted() {
        try {
            chooseCatFragment.onFetchCompleted();
        }catch (Exception e) {

        }
    }

    @Override
    public void onFetchFailed() {
        try {
            chooseCatFragment.onFetchFailed();
        }catch (Exception e) {

        }
    }

    /**
     * Uses the instance made in onCreate, so calling this earlier would hit a null field.
     */
    public static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("9F8C21FEA58C3E5130915F8CF4BDE40C")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Asks for the permissions only when at least one of the two is missing; the loop stops at the
     * first one not granted.
     */
    private void requestPermStart() {
        //---- Запрос прав
        boolean requestPerm = false;
        String requestS[] = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };
        for (int i = 0; i < requestS.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, requestS[i]) != PackageManager.PERMISSION_GRANTED) {
                requestPerm = true;
                break;
            } else {
                requestPerm = false;
            }
        }

        if (requestPerm)
            requestPermission(requestS, 1);
    }

    //---- Запрос прав
    private void requestPermission(String permission[], int REQUEST_CODE_IN) {
        REQUEST_CODE = REQUEST_CODE_IN;
        ArrayList<String> requestPermArray = new ArrayList<String>();
        for (int i = 0; i < permission.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, permission[i]) != PackageManager.PERMISSION_GRANTED) {
                requestPermArray.add(permission[i]);
            }
        }
        String[] requestPerm = requestPermArray.toArray(new String[requestPermArray.size()]);
        if (requestPerm.length > 0) {
            boolean needed = true;
            for (int i = 0; i < requestPerm.length; i++) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, requestPerm[i])) {
                    needed = true;
                    break;
                } else {
                    needed = false;
                }
            }
            if (needed) {
                Toast.makeText(this, R.string.permission_need, Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this,
                    requestPerm,
                    REQUEST_CODE_IN);
        } else {
            //---- Права есть
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // granted ends true only if there is at least one result and every result is
        // PERMISSION_GRANTED; an empty array, as when the dialog is cancelled, counts as not
        // granted.
        if (requestCode == REQUEST_CODE) {
            boolean granted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
            }
            if (granted) {
                Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.permission_notgranted, Toast.LENGTH_SHORT).show();
            }
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSeeAlsoReceived(final String text, final Bitmap image, final Runnable clickAction) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                advStr = text;
                advRun = clickAction;
            }
        });
    }

    @Override
    public void onAdClosed() {
        setFragment(Main, false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getActivityName() {
        return "MainActivity";
    }
}
