/*
 * Shows one speaking practice screen, either a list of questions or one question rendered as HTML,
 * chosen by the unit type extra, and lets the user record, stop and replay one audio answer per
 * screen. onCreate builds the view for type s1 or s2 and sets the recording path in mFileName. The
 * record, stop and play handlers then drive MediaRecorder, MediaPlayer and a one-second Timer that
 * shows elapsed time in timeTextView. The timer offset addTimeMili is reset on recording or
 * stopping and grows on pause, so paused playback resumes its count. Starting a recording also
 * stores the file path in a Practice row for the unit detail, and bookmarks are toggled by list
 * row clicks for s1 or the action bar item for s2.
 */
package com.veldenex.ieltsspeakingpracticetips.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldenex.ieltsspeakingpracticetips.R;
import com.veldenex.ieltsspeakingpracticetips.adapter.IeltsQuestionItemAdapter;
import com.veldenex.ieltsspeakingpracticetips.model.IeltsQuestion;
import com.veldenex.ieltsspeakingpracticetips.model.IeltsQuestionWrapper;
import com.veldenex.ieltsspeakingpracticetips.model.Practice;
import com.veldenex.ieltsspeakingpracticetips.utils.Const;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PracticeQuestionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Ticks once a second while recording or playing; it is replaced on each start and set to null
     * by stopCountTime.
     */
    private Timer timer;
    /**
     * Wall-clock start of the current timer run; the shown time is now minus this, plus
     * addTimeMili.
     */
    private long startMiliSecond = -1;
    /**
     * Milliseconds counted before the latest pause, added to the current run so resumed playback
     * keeps counting on; zero after any full stop.
     */
    private long addTimeMili = 0;
    private TextView timeTextView;
    /**
     * True while playback runs, so the play button switches between pausing and starting.
     */
    private boolean isPlay = false;
    private MediaRecorder mRecorder = null;
    /**
     * Its image shows play or pause to match isPlay.
     */
    private ImageButton btnPlay;
    // Requesting permission to RECORD_AUDIO
    private boolean permissionToRecordAccepted = false;
    private String[] permissions = {Manifest.permission.RECORD_AUDIO};
    /**
     * Request code matched in onRequestPermissionsResult; it only has to equal the one passed to
     * requestPermissions.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;
    /**
     * Static, so one path is shared by every instance of this activity; onCreate sets it from the
     * question type and id.
     */
    private static String mFileName;
    private MediaPlayer mPlayer = null;
    /**
     * Holds the s1 rows; it stays null on s2 screens, where no item click listener is registered.
     */
    private IeltsQuestionItemAdapter adapter;
    /**
     * Stays -1 on s1 screens; for s2 it is the question id used in the file name and the bookmark
     * menu.
     */
    private int ieltsQuestionId = -1;
    /**
     * -1 when the intent lacks the extra, which blocks recording.
     */
    private int unitDetailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String spQuestionType = getIntent().getStringExtra("EXTRA_UNIT_TYPE");
        String fileName;
        // Asked on every creation; onRequestPermissionsResult finishes the activity unless the
        // first result is a grant.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_RECORD_AUDIO_PERMISSION);
        if ("s1".equals(spQuestionType)) {
            this.setContentView(R.layout.practice_speaking_1_view);
            this.setTitle(getString(R.string.practice_question_s1_title));
            IeltsQuestionWrapper ieltsQuestionWrapper = (IeltsQuestionWrapper) getIntent().getSerializableExtra("EXTRA_S1_QUESTION");
            List<IeltsQuestion> ieltsQuestions = ieltsQuestionWrapper.getIeltsQuestions();

            ListView listView = (ListView) findViewById(R.id.practice_speaking_1_list_view);
            List<IeltsQuestion> lstIq = new ArrayList<IeltsQuestion>();
            // The s1 recording is named after the first question's id, so first id 12 gives
            // s1_12.3gp; at least one question is required, as get(0) on an empty list throws.
            fileName = "s1_" + ieltsQuestions.get(0).getId() + ".3gp";
            // every question fills two consecutive rows of the list
            for (IeltsQuestion iq : ieltsQuestions) {
                // The same object goes in twice, so an icon change made through either row shows
                // in both.
                lstIq.add(iq);
                lstIq.add(iq);
            }
            adapter = new IeltsQuestionItemAdapter(this, R.layout.practice_question_row, lstIq);
            listView.setAdapter(adapter);
            // Row clicks go to onItemClick, which reacts only to even positions.
            listView.setOnItemClickListener(this);
        } else if ("s2".equals(spQuestionType)) {
            this.setContentView(R.layout.practice_speaking_2_view);
            this.setTitle(getString(R.string.practice_question_s2_title));
            String html = getIntent().getStringExtra("EXTRA_S2_HTML");
            // -1 if the extra is absent, which gives the file name s2_-1.3gp.
            ieltsQuestionId = getIntent().getIntExtra("EXTRA_S2_ID", -1);
            fileName = "s2_" + ieltsQuestionId + ".3gp";
            WebView webview = (WebView) findViewById(R.id.webview_question);
            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(false);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDomStorageEnabled(true);
            // The base and history URLs are empty; the whole HTML comes from the intent extra.
            webview.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        } else {
            return;
        }
        unitDetailId = getIntent().getIntExtra("EXTRA_UNIT_DETAIL_ID", -1);
        final ImageButton btnRecord = (ImageButton) findViewById(R.id.btn_practice_s_record);
        // Both touch listeners only swap the pressed and normal images and return false, so the
        // event is not consumed and the button's normal click handling still runs.
        btnRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnRecord.setImageResource(R.drawable.ic_voice_press);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnRecord.setImageResource(R.drawable.ic_voice_normal);
                }
                return false;
            }
        });

        final ImageButton btnStop = (ImageButton) findViewById(R.id.btn_practice_s_stop);
        btnStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnStop.setImageResource(R.drawable.ic_media_stop_press);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnStop.setImageResource(R.drawable.ic_media_stop_normal);
                }
                return false;
            }
        });

        btnPlay = (ImageButton) findViewById(R.id.btn_practice_s_play);
        timeTextView = (TextView) findViewById(R.id.count_time);
        timeTextView.setTextSize(20);
        // An s2 question with id 7, for example, records to the files dir under speaking/s2_7.3gp;
        // the folder is created on the first recording.
        mFileName = getFilesDir().getAbsolutePath() + File.separator + "speaking" + File.separator + fileName;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout layoutMain = (LinearLayout) findViewById(R.id.practice_speaking_layout_main);
        Utils.loadAdIntoLinearLayout(this, layoutMain);

        // Slide-in animation on entry; leaving through home or back uses the right-side pair.
        overridePendingTransition(R.transition.trans_left_in, R.transition.trans_left_out);

        Utils.addShowInterToService(Const.DELAY_SHOW_INTER_TIME_MILI_DEFAULT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_RECORD_AUDIO_PERMISSION:
                // An empty result array, as when the request is interrupted, leaves the flag
                // false.
                if (grantResults.length > 0) {
                    permissionToRecordAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }
        // Runs for any request code, so without a recorded grant the screen always closes.
        if (!permissionToRecordAccepted) finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes, plays the exit animation, then navigates to the parent activity
                // declared for this one.
                finish();
                overridePendingTransition(R.transition.trans_right_in, R.transition.trans_right_out);
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.menu_bookmark_s2:
                Utils.addShowInterToService(Const.DELAY_SHOW_INTER_TIME_MILI_LEARN);
                // Toggles the s2 question's bookmark and flips the item title to offer the
                // opposite action; the insert also stores the unit detail id.
                if (Utils.getEnglishDao().isExistIqInBookMark(ieltsQuestionId)) {
                    Utils.getEnglishDao().deleteIqInBookMark(ieltsQuestionId);
                    item.setTitle(getString(R.string.menu_book_mark_s2));

                } else {
                    item.setTitle(getString(R.string.menu_remove_book_mark_s2));
                    Utils.getEnglishDao().insertIqIntoBookMark(ieltsQuestionId, unitDetailId);

                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen frees the microphone, the player and the timer thread.
        stopCountTime(false);
        if (mRecorder != null) {
            stopRecording();
        }
        if (mPlayer != null) {
            stopPlaying(false);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.transition.trans_right_in, R.transition.trans_right_out);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Utils.addShowInterToService(Const.DELAY_SHOW_INTER_TIME_MILI_LEARN);
        // Only even positions, the first of each question's two rows, toggle the bookmark. The
        // icon holds the state: ic_no_book_mark means not bookmarked, so the question is inserted,
        // otherwise it is deleted; the icon is then flipped and the list redrawn.
        if (position % 2 == 0) {
            if (adapter.getData().get(position).getIcon() == R.drawable.ic_no_book_mark) {
                Utils.getEnglishDao().insertIqIntoBookMark(adapter.getData().get(position));
                adapter.getData().get(position).setIcon(R.drawable.ic_book_mark);
                Toast.makeText(getApplicationContext(), "Bookmark successfully", Toast.LENGTH_SHORT).show();
            } else {
                Utils.getEnglishDao().deleteIqInBookMark(adapter.getData().get(position));
                adapter.getData().get(position).setIcon(R.drawable.ic_no_book_mark);
                Toast.makeText(getApplicationContext(), "remove from Bookmark successfully", Toast.LENGTH_SHORT).show();
            }
            adapter.notifyDataSetChanged();
        }
    }


    public void practiceQuestionRecordClick(View v) {
        Log.i("PracticeQuestion", "Record Click.....");
        Utils.addShowInterToService(Const.DELAY_SHOW_INTER_TIME_MILI_LEARN);
        // unitDetailId is -1 when the intent lacked the extra; then nothing is recorded and only a
        // toast is shown.
        if (this.unitDetailId != -1) {
            // A recording counts from zero, not from a paused playback's time.
            addTimeMili = 0;
            // The count starts before the recorder; if prepare fails, startRecording stops it
            // again.
            startCountTime();
            startRecording();
        } else {
            Utils.showToastMsg(this, "There are some errors. Please restart app.");
        }
    }


    private void startCountTime() {
        // Cancelling any running timer keeps only one ticking; addTimeMili is left as it is, so
        // resumed playback continues from the paused time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        startMiliSecond = System.currentTimeMillis();
        // TimerTask runs on the timer's background thread, so the text update is posted to the UI
        // thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long currentTimeMili = System.currentTimeMillis();
                        long miliSecond = currentTimeMili - startMiliSecond;
                        timeTextView.setText(getTimeToString(addTimeMili + miliSecond));
                        // The first tick comes after one second, then every second. Once the total
                        // passes 900 seconds, recording and the count stop; at 901000 ms the last
                        // shown time is 15:1.
                        if ((addTimeMili + miliSecond) / 1000 > 900) {
                            stopRecording();
                            stopCountTime(false);
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    private void stopCountTime(boolean isPause) {
        // Does nothing if no timer runs. A pause adds this run's elapsed time: pausing 4000 ms
        // into a run with nothing stored leaves 4000, and 3 s into the next run the display shows
        // 0:7.
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (!isPause) {
                addTimeMili = 0;
            } else {
                addTimeMili += System.currentTimeMillis() - startMiliSecond;
            }
        }
    }

    private String getTimeToString(long miliSecond) {
        // Formats as minutes:seconds without zero padding; 65000 ms is 65 s, which gives 1 minute
        // and 1:5.
        long seconds = miliSecond / 1000;
        long mimute = seconds / 60;
        return mimute + ":" + (seconds - mimute * 60);
    }

    public void practiceQuestionStopClick(View v) {
        Log.i("PracticeQuestion", "Stop Click.....");
        Utils.addShowInterToService(Const.DELAY_SHOW_INTER_TIME_MILI_LEARN);
        // Resets the count and stops the recorder; the player is left as it is.
        stopCountTime(false);
        stopRecording();
    }

    public void practiceQuestionPlayClick(View v) {
        Log.i("PracticeQuestion", "Play Click.....");
        Utils.addShowInterToService(Const.DELAY_SHOW_INTER_TIME_MILI_LEARN);
        File file = new File(mFileName);
        // Requires a recording at mFileName; otherwise the user is asked to record.
        if (file.exists()) {
            // While playing, both the player and the count are paused, so the elapsed time is
            // kept; otherwise the count restarts from the stored offset and playback starts or
            // resumes.
            if (isPlay) {
                isPlay = false;
                btnPlay.setImageResource(android.R.drawable.ic_media_play);
                stopPlaying(true);
                stopCountTime(true);
            } else {
                isPlay = true;
                btnPlay.setImageResource(android.R.drawable.ic_media_pause);
                startCountTime();
                startPlaying();
            }
        } else {
            Utils.showToastMsg(this, "Please record....");
        }


    }

    private void startRecording() {
        Utils.showToastMsg(this, "Start Recording");

        // A recorder still running is stopped and released before a new one writes to the same
        // file.
        if (mRecorder != null) {
            stopRecording();
        }
        File file = new File(mFileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // MediaRecorder needs this order: audio source, then output format, then output file and
        // encoder, then prepare and start.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
            mRecorder.start();
            // The Practice row is written only after the recorder starts. It is inserted with the
            // path if missing, otherwise its audio path is updated when it differs.
            Practice practiceByUnitDetail = Utils.getEnglishDao().getPracticeByUnitDetail(unitDetailId);
            if (practiceByUnitDetail == null) {
                Utils.getEnglishDao().insertPractice(unitDetailId, -1, -1, "done", Utils.dateToString(new Date()), mFileName);
            } else {
                if (!mFileName.equals(practiceByUnitDetail.getAudio())) {
                    Utils.getEnglishDao().updateAudioInPractice(practiceByUnitDetail.getId(), mFileName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The unprepared recorder is dropped and the timer stopped, as nothing is recorded.
            mRecorder.release();
            mRecorder = null;
            stopCountTime(false);
        }
    }

    private void stopRecording() {
        Utils.showToastMsg(this, "Stop Recording");
        // With no recorder there is nothing to stop, and only the toast shows.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when no audio has been recorded yet, as right after start().
                e.printStackTrace();
            }
            // Released even when stop() threw, so the microphone is freed and the next
            // startRecording builds a new recorder.
            mRecorder.release();
            mRecorder = null;
        }
    }


    private void startPlaying() {
        Utils.showToastMsg(this, "Start Playing");
        File file = new File(mFileName);
        if (!file.exists()) {
            return;
        }
        // A player that still exists was paused, so start() resumes from its position; a released
        // one was set to null and is rebuilt here.
        if (mPlayer != null) {
            mPlayer.start();
        } else {
            mPlayer = new MediaPlayer();
            try {
                // On completion the button, flag and count reset and the player is released, so
                // the next play starts from the beginning.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPlay = false;
                        btnPlay.setImageResource(android.R.drawable.ic_media_play);
                        stopCountTime(false);
                        stopPlaying(false);
                    }
                });
                mPlayer.setDataSource(mFileName);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                // A recording that cannot be played ends playback at once.
                isPlay = false;
                btnPlay.setImageResource(android.R.drawable.ic_media_play);
                stopCountTime(false);
                stopPlaying(false);
            }
        }
    }

    private void stopPlaying(boolean isPause) {
        Utils.showToastMsg(this, "Stop Playing");
        // With isPause the player is only paused and kept for resuming; otherwise it is released
        // and set to null, so the next start prepares a new one.
        if (isPause && mPlayer != null) {
            mPlayer.pause();
        } else if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        String spQuestionType = getIntent().getStringExtra("EXTRA_UNIT_TYPE");
        // Only s2 screens get the bookmark item. Its title starts as the action that changes the
        // current state, looked up by the id from the intent; returning true shows the menu even
        // when it is empty.
        if ("s2".equals(spQuestionType)) {
            MenuInflater menuInflater = getMenuInflater();
            // Inflate the menu; this adds items to the action bar if it is present.
            menuInflater.inflate(R.menu.menu_book_mark_s2, menu);
            int id = getIntent().getIntExtra("EXTRA_S2_ID", -1);
            MenuItem item = menu.findItem(R.id.menu_bookmark_s2);

            if (Utils.getEnglishDao().isExistIqInBookMark(id)) {
                item.setTitle(getString(R.string.menu_remove_book_mark_s2));
            } else {
                item.setTitle(getString(R.string.menu_book_mark_s2));
            }
        }
        return true;
    }

}
