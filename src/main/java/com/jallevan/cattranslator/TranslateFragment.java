/*
 * Records the user's voice into voice.3gp in the app's external files directory while the talk
 * button is held, then plays a random cat sound from the raw resources. The touch listener drives
 * startRecording and stopRecording, which share the recorder and mediaPlayer fields, and onStop
 * releases whatever either still holds. The back button goes to the main screen and, when the
 * shared MainActivity.countAd is odd, shows an interstitial first.
 */
package com.jallevan.cattranslator;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * Shows the cat chosen in ChooseCatFragment. Holding the talk button records the voice; letting go
 * stops, and the cat answers with one of the nine cat sounds.
 */
public class TranslateFragment extends Fragment {
    /**
     * The image of each cat, indexed by ChooseCatFragment.cat, as the choose-cat screen shows them.
     */
    private static final int[] CATS = {R.drawable.ic_1, R.drawable.ic_2, R.drawable.ic_3,
            R.drawable.ic_4, R.drawable.ic_1, R.drawable.ic_2};

    /**
     * Package-private so the test can read it; it is non-null only from a successful start until
     * stopRecording or onStop.
     */
    MediaRecorder recorder = null;
    private MediaPlayer mediaPlayer = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_translate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) view.findViewById(R.id.cat_img)).setImageResource(CATS[ChooseCatFragment.cat]);

        InteractiveImageView backBtn = (InteractiveImageView) view.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new InteractiveImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check comes before the increment, so presses alternate. For example, countAd
                // 1 shows an ad and becomes 2, and the next press, at 2, shows none and makes it
                // 3.
                if (MainActivity.countAd % 2 != 0)
                    MainActivity.showInterstitial();
                ((MainActivity) getActivity()).setFragment(MainActivity.Main, false);
                ++MainActivity.countAd;
            }
        });

        // Returns false, so that the button still takes the press and shows it.
        view.findViewById(R.id.talk_btn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // CANCEL is handled like UP so that an interrupted gesture still ends the
                // recording. Every other action, such as MOVE, is ignored.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    startRecording();
                else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL)
                    stopRecording();
                return false;
            }
        });
    }

    private void startRecording() {
        // Without the permission, recorder stays null, so the ACTION_UP that follows makes
        // stopRecording return at once and no cat answers.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), R.string.permission_need, Toast.LENGTH_SHORT).show();
            return;
        }
        // MediaRecorder needs the source set before the format and the format before the encoder,
        // and all of them set before prepare.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // Each recording overwrites the same file, which this class never reads back.
        recorder.setOutputFile(new File(getActivity().getExternalFilesDir(null), "voice.3gp").getPath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // A failed prepare or start leaves no recorder, so the release on ACTION_UP is skipped
            // and no sound plays.
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Stops the recording, if one runs, and answers with a cat sound picked at random.
     */
    private void stopRecording() {
        if (recorder == null)
            return;
        try {
            // stop throws when too little was recorded, such as on a very short tap. The exception
            // is swallowed so that release still runs and the cat still answers.
            recorder.stop();
        } catch (Exception e) {
        }
        recorder.release();
        recorder = null;

        // The previous answer is released first, so at most one player is held at a time.
        if (mediaPlayer != null)
            mediaPlayer.release();
        // nextInt(9) gives 0 to 8, so the name runs from cat1 to cat9. For example, 4 picks cat5.
        int resID = getResources().getIdentifier("cat" + (SoundboardFragment.random.nextInt(9) + 1),
                "raw", getActivity().getPackageName());
        mediaPlayer = MediaPlayer.create(getActivity(), resID);
        mediaPlayer.start();
    }

    @Override
    public void onStop() {
        // Holding talk while leaving the screen ends here without stop. Nulling the field makes a
        // late ACTION_UP do nothing.
        if (recorder != null)
            recorder.release();
        recorder = null;
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;
        super.onStop();
    }
}
