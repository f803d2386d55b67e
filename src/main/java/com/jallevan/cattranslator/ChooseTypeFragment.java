/*
 * Menu screen with back, soundboard and translate buttons, plus an optional extra button driven by
 * MainActivity's static advRun and advStr. Each time its view is created, it increments the static
 * runN counter. On odd counts it shows MainActivity's interstitial on the UI thread, so the ad
 * appears on every other visit.
 */
package com.jallevan.cattranslator;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ChooseTypeFragment extends Fragment {
	public static final String LOG_TAG = ChooseTypeFragment.class.getSimpleName();

	private InteractiveImageView soundsBtn, translateBtn;
	private InteractiveImageView moreCatsButton;
	private RelativeLayout moreCatsButtonL;
	public static int runN = 0;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// runN is static, so it counts across fragment instances: visits 1, 3 and 5 show the
		// interstitial, while visits 2 and 4 do not.
		runN++;
		initViews(view);

		// Exceptions raised while running the ad step are only logged, so opening the screen is
		// not interrupted.
		try {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (runN % 2 != 0)
						MainActivity.showInterstitial();
				}
			});
		} catch (Exception e) {
			Log.d("MainActivity", "inter");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_choosetype, container, false);
		
	}
	
	public void initViews(View view){
		InteractiveImageView backBtn = (InteractiveImageView) view.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new InteractiveImageView.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).setFragment(MainActivity.Main,false);
			}
		});
		soundsBtn = (InteractiveImageView) view.findViewById(R.id.sounds_btn);
		soundsBtn.setOnClickListener(new InteractiveImageView.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).setFragment(MainActivity.SOUNDBOARD,true);
			}
		});
		translateBtn = (InteractiveImageView) view.findViewById(R.id.translate_btn);
		translateBtn.setOnClickListener(new InteractiveImageView.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).setFragment(MainActivity.CHOOSE_CAT,true);
			}
		});
		
		moreCatsButton = (InteractiveImageView) view.findViewById(R.id.morecats_btn);
		moreCatsButtonL = (RelativeLayout) view.findViewById(R.id.morecats_l);

		// The extra button and its label appear only when advRun is set; otherwise its layout is
		// GONE and takes no space.
		if(MainActivity.advRun!=null){
			AutoResizeTextView textView = (AutoResizeTextView) view.findViewById(R.id.morecats_text);
			textView.setText(MainActivity.advStr);
			moreCatsButton.setOnClickListener(new InteractiveImageView.OnClickListener() {

				@Override
				public void onClick(View v) {
					MainActivity.advRun.run();
				}
			});
			moreCatsButtonL.setVisibility(View.VISIBLE);
		}else{
			moreCatsButtonL.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
