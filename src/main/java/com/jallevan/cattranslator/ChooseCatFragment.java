/*
 * Shows six cat buttons: the first two are always open, and the other four stay locked until a
 * rewarded Unity Ads video is watched for them. Unlock flags live in the Activity's private
 * SharedPreferences under the CAT_n_ACTIVE keys. They are copied into catsActive when the view is
 * created and again when a video completes. Tapping an open cat stores its index in the static cat
 * field and opens the translate screen. Tapping a locked one asks for confirmation, remembers the
 * index in showingAdsFor and plays the video. onVideoCompleted then writes that cat's flag and
 * redraws the icons.
 */
package com.jallevan.cattranslator;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.Random;

public class ChooseCatFragment extends Fragment implements IUnityAdsListener{
	/**
	 * Index of the last chosen cat, 0 to 5, set just before switching to the translate screen and
	 * kept static across fragment instances.
	 */
	public static int cat = 0;
	InteractiveImageView backBtn;
	InteractiveImageView[] catsImg;
	SharedPreferences sharedPreferences;
	public static final String CAT_3_ACTIVE = "com.jallevan.cattranslator.cat3active";
	public static final String CAT_4_ACTIVE = "com.jallevan.cattranslator.cat4active";
	public static final String CAT_5_ACTIVE = "com.jallevan.cattranslator.cat5active";
	public static final String CAT_6_ACTIVE = "com.jallevan.cattranslator.cat6active";
	
	boolean cat3Active = false;
	boolean cat4Active = false;
	boolean cat5Active = false;
	boolean cat6Active = false;
	
	/**
	 * Unlock state per button, indexed like catsImg; index j maps to key CAT_(j+1)_ACTIVE for j
	 * from 2 to 5.
	 */
	boolean[] catsActive = new boolean[6];
	/**
	 * Index of the cat whose video is playing, or -1 when none; read and reset by
	 * onVideoCompleted.
	 */
	int showingAdsFor = -1;
	
	Random random = new Random(System.currentTimeMillis());
	
	public void initViews(View view){
		backBtn = (InteractiveImageView) view.findViewById(R.id.view);
		backBtn.setOnClickListener(new InteractiveImageView.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The interstitial shows only on odd counts (1, 3, 5…), and the count rises after
				// every back press, so it appears on every other press.
				if(MainActivity.countAd%2!=0)
					MainActivity.showInterstitial();
				((MainActivity) getActivity()).setFragment(MainActivity.Main,false);
				MainActivity.countAd++;
			}
		});
		catsImg = new InteractiveImageView[6];
		catsImg[0] = (InteractiveImageView) view.findViewById(R.id.cat1);
		catsImg[1] = (InteractiveImageView) view.findViewById(R.id.cat2);
		catsImg[2] = (InteractiveImageView) view.findViewById(R.id.cat3);
		catsImg[3] = (InteractiveImageView) view.findViewById(R.id.cat4);
		catsImg[4] = (InteractiveImageView) view.findViewById(R.id.cat5);
		catsImg[5] = (InteractiveImageView) view.findViewById(R.id.cat6);
		
		for(int i = 0;i<catsImg.length;i++){
			catsImg[i].setOnClickListener(new InteractiveImageView.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The same listener code serves all six buttons and recovers the tapped index
					// j by comparing view ids.
					for(int j = 0;j<catsActive.length;j++){
						if(v.getId() == catsImg[j].getId()){
							if(catsActive[j]){
								cat = j;
								((MainActivity) getActivity()).setFragment(MainActivity.TRANSLATE,true);
							}else{
								Log.d("ChooseCatFragment" , "trying to show unity ads");
								show(j);	
							}
						}
					}
				}
			});
		}
		// One Animation object is started on all six buttons, so they animate together.
		Animation anim = AnimationUtils.loadAnimation (getActivity(),R.anim.scale_start_btn);
        for (View v : catsImg) {
            v.startAnimation(anim);
        }
	}
	
	
	private void show(final int j) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getActivity().getString(R.string.video));
		builder.setCancelable(false);
		builder.setPositiveButton(getActivity().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// showingAdsFor is set only when the video actually starts; if no ad can
						// show, a toast appears and no cat is marked as pending.
						if(UnityAds.canShow()){
							Log.d("ChooseCatFragment" , "can show unity ads");
							UnityAds.setZone("rewardedVideoZone");
							UnityAds.show();
							showingAdsFor = j;
						}else{
							Toast.makeText(getActivity(), getActivity().getString(R.string.notdownload),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		
		builder.setNegativeButton(getActivity().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

		// The buttons are styled only after alert.show(), once the dialog has built them; BUTTON2
		// is the negative button and BUTTON1 the positive one.
		Button nbutton = alert.getButton(DialogInterface.BUTTON2);
		Button pbutton = alert.getButton(DialogInterface.BUTTON1);
		if (nbutton != null) {
			nbutton.setBackgroundColor(Color.parseColor("#ff796a"));
			nbutton.setTextColor(Color.parseColor("#ffffff"));
			nbutton.setTypeface(null, Typeface.BOLD);
			nbutton.setTextSize(15);
		}
		if (pbutton != null) {
			pbutton.setBackgroundColor(Color.parseColor("#95dc72"));
			pbutton.setTextColor(Color.parseColor("#ffffff"));
			pbutton.setTypeface(null, Typeface.BOLD);
			pbutton.setTextSize(15);
		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_choose, container, false);
		
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initViews(view);
		
		// Must come after initViews, because the icon updates below use catsImg; the stored
		// preferences are later reused by updateBtns and onVideoCompleted.
		sharedPreferences = getActivity().getPreferences(Context.MODE_PRIVATE);
		
		cat3Active = sharedPreferences.getBoolean(CAT_3_ACTIVE , false);
		cat4Active = sharedPreferences.getBoolean(CAT_4_ACTIVE , false);
		cat5Active = sharedPreferences.getBoolean(CAT_5_ACTIVE , false);
		cat6Active = sharedPreferences.getBoolean(CAT_6_ACTIVE , false);
		
		// Cats 1 and 2 are always open; missing keys default to false, so the other four start
		// locked.
		catsActive[0] = true;
		catsActive[1] = true;
		catsActive[2] = cat3Active;
		catsActive[3] = cat4Active;
		catsActive[4] = cat5Active;
		catsActive[5] = cat6Active;
		
		if(cat3Active){
			catsImg[2].setImageResource(R.drawable.ic_3);
		}else{
			catsImg[2].setImageResource(R.drawable.ic_3_lock);
		}
		if(cat4Active){
			catsImg[3].setImageResource(R.drawable.ic_4);
		}else{
			catsImg[3].setImageResource(R.drawable.ic_4_lock);
		}
		if(cat5Active){
			catsImg[4].setImageResource(R.drawable.ic_1);
		}else{
			catsImg[4].setImageResource(R.drawable.ic_1_lock);
		}
		if(cat6Active){
			catsImg[5].setImageResource(R.drawable.ic_2);
		}else{
			catsImg[5].setImageResource(R.drawable.ic_2_lock);
		}
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Repeats the reload done in onViewCreated and relies on the sharedPreferences and catsImg set
	 * there, so it is only valid after the view exists.
	 */
	public void updateBtns(){
		cat3Active = sharedPreferences.getBoolean(CAT_3_ACTIVE , false);
		cat4Active = sharedPreferences.getBoolean(CAT_4_ACTIVE , false);
		cat5Active = sharedPreferences.getBoolean(CAT_5_ACTIVE , false);
		cat6Active = sharedPreferences.getBoolean(CAT_6_ACTIVE , false);
		
		catsActive[0] = true;
		catsActive[1] = true;
		catsActive[2] = cat3Active;
		catsActive[3] = cat4Active;
		catsActive[4] = cat5Active;
		catsActive[5] = cat6Active;
		
		if(catsActive[2]){
			catsImg[2].setImageResource(R.drawable.ic_3);
		}else{
			catsImg[2].setImageResource(R.drawable.ic_3_lock);
		}
		if(catsActive[3]){
			catsImg[3].setImageResource(R.drawable.ic_4);
		}else{
			catsImg[3].setImageResource(R.drawable.ic_4_lock);
		}
		if(catsActive[4]){
			catsImg[4].setImageResource(R.drawable.ic_1);
		}else{
			catsImg[4].setImageResource(R.drawable.ic_1_lock);
		}
		if(catsActive[5]){
			catsImg[5].setImageResource(R.drawable.ic_2);
		}else{
			catsImg[5].setImageResource(R.drawable.ic_2_lock);
		}
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onVideoStarted() {
		
	}

	@Override
	public void onVideoCompleted(String zone, boolean skipped) {
		// Unlock the cat the video was shown for, unless the video was skipped.
        switch (showingAdsFor){
			// Index j is saved under key CAT_(j+1)_ACTIVE, e.g. showingAdsFor 2 writes
			// CAT_3_ACTIVE; a skipped video writes false. commit writes synchronously, so
			// updateBtns below reads the new value.
			case 2:
				sharedPreferences.edit().putBoolean(CAT_3_ACTIVE, !skipped).commit();
				break;
			case 3:
				sharedPreferences.edit().putBoolean(CAT_4_ACTIVE, !skipped).commit();
				break;
			case 4:
				sharedPreferences.edit().putBoolean(CAT_5_ACTIVE, !skipped).commit();
				break;
			case 5:
				sharedPreferences.edit().putBoolean(CAT_6_ACTIVE, !skipped).commit();
				break;
			// -1, 0 and 1 land here: nothing is written, but the icons are still refreshed.
			default:
				break;
		}
        updateBtns();
		// Cleared so a later completion with no new request cannot unlock anything.
		showingAdsFor = -1;
		
	}

	@Override
	public void onFetchCompleted() {
		
	}

	@Override
	public void onFetchFailed() {
		
	}
	
	
}
