package com.jallevan.cattranslator;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The main screen. Its start button appears once MainActivity reports that the interstitial has
 * loaded or failed to load, and opens the choose-type screen.
 */
public class MainActivityFragment extends Fragment {
    private boolean adLoaded = false;
    private InteractiveImageView startBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startBtn = (InteractiveImageView) view.findViewById(R.id.start_btn);
        startBtn.getLayoutParams().width = MainActivity.buttonWidth;
        startBtn.getLayoutParams().height = (int) getResources().getDimension(R.dimen.button_size);
        startBtn.setOnClickListener(new InteractiveImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setFragment(MainActivity.CHOOSE_TYPE, true);
            }
        });
        if (adLoaded)
            startBtn.setVisibility(View.VISIBLE);
    }

    /**
     * May come before the view exists: the button then appears when the view is created.
     */
    public void onAdLoaded() {
        adLoaded = true;
        if (startBtn != null)
            startBtn.setVisibility(View.VISIBLE);
    }
}
