/*
 * Sound board screen: nine pictures, each playing a raw audio resource named cat1 to cat9, plus a
 * back button. Clicks go to playRaw, which keeps a single MediaPlayer at a time. A new tap
 * releases the previous player, so it cuts off any sound still playing. The back button counts
 * presses through MainActivity.countAd to show an interstitial on every other press, then returns
 * to the main screen. onStop releases the player.
 */
package com.jallevan.cattranslator;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

public class SoundboardFragment extends Fragment {
    public static final String ID = "SoundboardFragment";
    public static final String LOG_TAG =
            SoundboardFragment.class.getSimpleName();

    public static final Random random = new Random(System.currentTimeMillis());

    private InteractiveImageView pic1, pic2, pic3,pic4,pic5,pic6,pic7,pic8,pic9;

    private MediaPlayer mediaPlayer = null;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are wired after inflation, since initViews looks up views in the inflated
        // layout.
        initViews(view);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_soundboard, container, false);

    }

    /**
     * Resolves the raw resource by name at runtime, so the name must match a file in res/raw. The
     * old player is released first, so only one sound plays at a time and its resources are freed.
     */
    public void playRaw(String id) {
        if (mediaPlayer != null)
            mediaPlayer.release();
        int resID = getActivity().getResources().getIdentifier(id, "raw", getActivity().getPackageName());
        mediaPlayer = MediaPlayer.create(getActivity(), resID);
        mediaPlayer.start();
    }
    public void initViews(View view) {

        InteractiveImageView backBtn = (InteractiveImageView) view.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new InteractiveImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With countAd starting at 1, the first, third and fifth presses show an ad; the
                // increment comes after navigation, so the next press sees an even value and skips
                // it.
                if (MainActivity.countAd % 2 != 0)
                    MainActivity.showInterstitial();
                ((MainActivity) getActivity()).setFragment(MainActivity.Main, false);
                ++MainActivity.countAd;
            }
        });

        pic1 = (InteractiveImageView)view.findViewById(R.id.pic1);
        pic1.setOnClickListener(new InteractiveImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRaw("cat1");
            }
        });
        pic2 = (InteractiveImageView)view.findViewById(R.id.pic2);
        pic2.setOnClickListener(new InteractiveImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRaw("cat2");
            }
        });

        pic3 = (InteractiveImageView)view.findViewById(R.id.pic3);
        pic3.setOnClickListener(new InteractiveImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRaw("cat3");
            }
        });

        pic4 = (InteractiveImageView)view.findViewById(R.id.pic4);
        pic4.setOnClickListener(new InteractiveImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRaw("cat4");
            }
        });

        pic5 = (InteractiveImageView)view.findViewById(R.id.pic5);
        pic5.setOnClickListener(new InteractiveImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRaw("cat5");
            }
        });

        pic6 = (InteractiveImageView)view.findViewById(R.id.pic6);
        pic6.setOnClickListener(new InteractiveImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRaw("cat6");
            }
        });

        pic7 = (InteractiveImageView)view.findViewById(R.id.pic7);
        pic7.setOnClickListener(new InteractiveImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRaw("cat7");
            }
        });

        pic8 = (InteractiveImageView)view.findViewById(R.id.pic8);
        pic8.setOnClickListener(new InteractiveImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRaw("cat8");
            }
        });

        pic9 = (InteractiveImageView)view.findViewById(R.id.pic9);
        pic9.setOnClickListener(new InteractiveImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRaw("cat9");
            }
        });
    }

    @Override
    public void onStop() {
        // mediaPlayer is null if no picture was tapped; the catch absorbs that case and any
        // release failure so super.onStop still runs.
        try {
            mediaPlayer.release();
        }catch (Exception e) {

        }
        super.onStop();
    }
}
