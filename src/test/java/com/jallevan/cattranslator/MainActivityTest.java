/*
 * Drives MainActivity under Robolectric with the stub ad SDKs, covering navigation, permissions,
 * the order of interstitials, cat unlocking by video, recording and the back key. The start method
 * resets the static state that tests share and builds a fresh activity. The tests rely on posted
 * SDK callbacks waiting until idle or pass advances the main looper, as the start-button test
 * shows.
 */
package com.jallevan.cattranslator;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.wazzapps.sdk.WazzAdvertising;

/**
 * What the app does, run as a user would, from MainActivity, with the ad stand-ins answering on
 * the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    @Before
    public void start() {
        // These fields are static, so they outlive each test and must be reset.
        MainActivity.countAd = 1;
        MainActivity.advRun = null;
        // As if choose-type had been opened once: the next opening shows no interstitial.
        ChooseTypeFragment.runN = 1;
        // Registers cat1 to cat9 as 400 ms clips, because ShadowMediaPlayer cannot prepare a data
        // source that has no media info.
        for (int i = 1; i <= 9; i++)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.jallevan.cattranslator/"
                    + id("cat" + i, "raw")), new ShadowMediaPlayer.MediaInfo(400, 0));
        // Keeps every player in creation order, so the last one in the list is the newest sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void idle() {
        // 1500 ms covers the AdMob stub's 1000 ms load and any callbacks posted right after it.
        pass(1500);
    }

    private void pass(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int id(String name, String type) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type, "com.jallevan.cattranslator");
    }

    private Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.fragment);
    }

    private View view(int id) {
        return screen().getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private int icon(int id) {
        // Gives the drawable id an icon was made from, which is how tests tell a locked cat from
        // an unlocked one.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    /** The ad SDK objects that MainActivity keeps. */
    private static Object ad(String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        // get(null) reads a static field. These fields are private, hence the reflection.
        field.setAccessible(true);
        return field.get(null);
    }

    private void openChooseCat() {
        // Lets the stubs' ads load before the start and translate buttons are clicked.
        idle();
        click(R.id.start_btn);
        click(R.id.translate_btn);
    }

    private AlertDialog askForVideo(int cat, int button) {
        click(cat);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Runs the callbacks the buttons posted. The dialog is returned so a test can check
        // whether it still shows.
        idle();
        return dialog;
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startOpensMainFullScreenAndAsksForPermissions() {
        assertTrue(screen() instanceof MainActivityFragment);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(activity.getString(R.string.permission_granted), toast());
    }

    @Test
    public void permissionRules() {
        // One denial is not granted.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO}, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_notgranted), toast());

        // When a rationale is due, the app explains and still asks.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // Permissions are requested during setup, so a new activity is needed for the rationale to
        // take effect.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.permission_need), toast());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void startButtonAppearsOnceTheAdLoadedAndOpensChooseType() {
        View start = view(R.id.start_btn);
        assertEquals(View.INVISIBLE, start.getVisibility());
        idle();
        assertEquals(View.VISIBLE, start.getVisibility());
        // For example, a button_size of 100 px gives a width of 150, and integer division drops
        // any half pixel.
        int size = (int) activity.getResources().getDimension(R.dimen.button_size);
        assertEquals(size, start.getLayoutParams().height);
        // R.drawable.change is 3:2.
        assertEquals(size * 3 / 2, start.getLayoutParams().width);

        click(R.id.start_btn);
        assertTrue(screen() instanceof ChooseTypeFragment);
    }

    @Test
    public void chooseTypeOpensEachScreenWithAnInterstitialOnOddOpenings() {
        // Overrides the 1 set in start, so that this first opening shows an interstitial.
        ChooseTypeFragment.runN = 0;
        idle();
        // First opening: the interstitial (Wazz's) shows, and its close returns to main.
        click(R.id.start_btn);
        // Lets the Wazz stub's posted onAdClosed run, which brings back the main screen.
        idle();
        assertTrue(screen() instanceof MainActivityFragment);

        click(R.id.start_btn);
        idle();
        assertTrue(screen() instanceof ChooseTypeFragment);
        click(R.id.translate_btn);
        assertTrue(screen() instanceof ChooseCatFragment);

        activity.onBackPressed();
        click(R.id.start_btn);
        click(R.id.sounds_btn);
        assertTrue(screen() instanceof SoundboardFragment);

        activity.onBackPressed();
        click(R.id.start_btn);
        click(R.id.back_btn);
        assertTrue(screen() instanceof MainActivityFragment);
    }

    @Test
    public void moreCatsShowsOnlyWhatTheSdkDelivered() {
        idle();
        click(R.id.start_btn);
        assertEquals(View.GONE, view(R.id.morecats_l).getVisibility());

        activity.onBackPressed();
        final boolean[] ran = {false};
        // Delivers a cross-promotion by hand, since the Wazz stub never sends one. The flag proves
        // the more-cats button runs the click action it was given.
        activity.onSeeAlsoReceived("Cats in space", null, () -> ran[0] = true);
        idle();
        click(R.id.start_btn);
        assertEquals(View.VISIBLE, view(R.id.morecats_l).getVisibility());
        assertEquals("Cats in space", ((TextView) view(R.id.morecats_text)).getText().toString());
        click(R.id.morecats_btn);
        assertTrue(ran[0]);
    }

    @Test
    public void soundboardPlaysEachCatOnePlayerAtATime() throws Exception {
        idle();
        click(R.id.start_btn);
        click(R.id.sounds_btn);
        MediaPlayer previous = null;
        for (int i = 1; i <= 9; i++) {
            click(id("pic" + i, "id"));
            MediaPlayer player = players.get(players.size() - 1);
            assertEquals(id("cat" + i, "raw"), shadowOf(player).getSourceResId());
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
            if (previous != null)
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
            previous = player;
        }

        // countAd starts odd: this back shows an interstitial.
        click(R.id.back_btn);
        idle();
        assertTrue(screen() instanceof MainActivityFragment);
        // The back press used up the Wazz ad that was ready.
        assertFalse(((WazzAdvertising) ad("wazzAdvertising")).isAdReady());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
    }

    @Test
    public void openCatsTranslateAndLockedOnesAskForAVideo() {
        openChooseCat();
        // The negative button closes the dialog without playing a video.
        assertFalse(askForVideo(R.id.cat3, DialogInterface.BUTTON_NEGATIVE).isShowing());
        // The UnityAds stub is now out of videos until this one ends 2000 ms after show, so the
        // cat4 request finds nothing to play and shows the toast.
        askForVideo(R.id.cat3, DialogInterface.BUTTON_POSITIVE);
        // The video that plays is the one that was ready.
        askForVideo(R.id.cat4, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.notdownload), toast());
        // Ends cat3's video, which unlocks it. Cat4 stays locked because its video never played.
        pass(2000);
        assertEquals(R.drawable.ic_3, icon(R.id.cat3));
        assertEquals(R.drawable.ic_4_lock, icon(R.id.cat4));
        click(R.id.cat3);
        assertTrue(screen() instanceof TranslateFragment);
        // The index is zero-based, so the third cat is 2.
        assertEquals(2, ChooseCatFragment.cat);
    }

    @Test
    public void aCompletedVideoUnlocksForGoodAndASkippedOneDoesNot() {
        openChooseCat();
        askForVideo(R.id.cat5, DialogInterface.BUTTON_POSITIVE);
        pass(2000);
        askForVideo(R.id.cat6, DialogInterface.BUTTON_POSITIVE);
        activity.onVideoCompleted("rewardedVideoZone", true);
        pass(2000);

        // A fresh activity shows whether cat5's unlock lasts beyond the first activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openChooseCat();
        // Cat5 and cat6 reuse the first two images, as CATS in TranslateFragment does.
        assertEquals(R.drawable.ic_1, icon(R.id.cat5));
        assertEquals(R.drawable.ic_2_lock, icon(R.id.cat6));
    }

    @Test
    public void holdingTalkRecordsAndTheCatAnswers() {
        openChooseCat();
        click(R.id.cat2);
        assertEquals(R.drawable.ic_2, icon(R.id.cat_img));
        TranslateFragment translate = (TranslateFragment) screen();
        View talk = view(R.id.talk_btn);

        // The arguments are the down time, event time, action, x, y and meta state.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(activity.getString(R.string.permission_need), toast());
        assertNull(translate.recorder);

        // The grant is made on the application, so the permission check in the fragment sees it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowMediaRecorder recorder = shadowOf(translate.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(activity.getExternalFilesDir(null), new File(recorder.getOutputPath()).getParentFile());

        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        MediaPlayer answer = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(answer).getState());
        // The sound is random, so only the name pattern is checked.
        assertTrue(activity.getResources().getResourceEntryName(shadowOf(answer).getSourceResId()).matches("cat[1-9]"));

        click(R.id.back_btn);
        assertTrue(screen() instanceof MainActivityFragment);
    }

    @Test
    public void backKeyGoesStraightToMainAndLeavesFromMain() {
        openChooseCat();
        activity.onBackPressed();
        assertTrue(screen() instanceof MainActivityFragment);
        // From any screen, the first back goes to main and only the next one finishes the
        // activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showInterstitialShowsAtMostOneInItsOrder() throws Exception {
        idle();
        click(R.id.start_btn);
        WazzAdvertising wazz = (WazzAdvertising) ad("wazzAdvertising");
        AdColonyInterstitialWrapper adColony = (AdColonyInterstitialWrapper) ad("mAdColony");
        InterstitialAd adMob = (InterstitialAd) ad("mInterstitialAd");

        // Each call shows the first ready ad, in the order Wazz, AdColony, AdMob, so each
        // assertion checks that exactly one was used.
        MainActivity.showInterstitial();
        assertFalse(wazz.isAdReady());
        assertTrue(adColony.isLoaded());
        MainActivity.showInterstitial();
        assertFalse(adColony.isLoaded());
        assertTrue(adMob.isLoaded());
        MainActivity.showInterstitial();
        assertFalse(adMob.isLoaded());
        // No ad is ready at this point, so this call has nothing to show.
        MainActivity.showInterstitial();

        idle();
        // The closed Wazz ad returned to main; AdColony and AdMob loaded the next.
        assertTrue(screen() instanceof MainActivityFragment);
        assertTrue(adColony.isLoaded());
        assertTrue(adMob.isLoaded());
    }

    @Test
    public void adColonyRetriesThreeSecondsAfterANoFill() throws Exception {
        idle();
        AdColonyInterstitialWrapper adColony = (AdColonyInterstitialWrapper) ad("mAdColony");
        // The zone has no ad for now.
        AdColony.configure(activity, "app");
        adColony.show();
        idle();
        // The no-fill came back at about 0 ms. With the zone restored, the wrapper is still empty
        // at 2500 ms (1500 + 1000) and loaded by 3500 ms, which puts the retry at 3000 ms.
        AdColony.configure(activity, "app", activity.getString(R.string.adColony_zone_id));
        pass(1000);
        assertFalse(adColony.isLoaded());
        pass(1000);
        assertTrue(adColony.isLoaded());
    }

    @Test
    public void bannerGetsItsAdRequest() {
        // The stub AdView gets a background only in loadAd, so a background proves the banner was
        // requested.
        assertTrue(activity.findViewById(R.id.adView).getBackground() != null);
    }
}
