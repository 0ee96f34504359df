package com.cybezo.comments;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.cybezo.model.Review;
import com.cybezo.network.CybezoOkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Records a voice comment into the cache (MediaRecorder) and plays one back (MediaPlayer) after
 * fetching its bytes from the server.
 */
public class CommentAudioHelper {

    /**
     * Hears how loading and playing a voice comment ended, by the comment's id.
     */
    public interface OnAudioLoadListener {
        void onError(String reviewId, Exception e);

        void onSuccess(String reviewId);
    }

    private final Context context;
    private MediaRecorder recorder;
    private File recordFile;
    private long recordStart;
    private long recordedSeconds;
    private MediaPlayer player;

    private static CommentAudioHelper instance;

    private CommentAudioHelper(Context context) {
        this.context = context;
    }

    /**
     * One recorder and player for the app, so a new playback stops the one before.
     */
    public static synchronized CommentAudioHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CommentAudioHelper(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public File getRecordFile() {
        return recordFile;
    }

    public boolean startRecording() {
        try {
            recordFile = new File(context.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStart = SystemClock.elapsedRealtime();
            return true;
        } catch (Exception e) {
            release();
            return false;
        }
    }

    /**
     * Stops and returns the recording's path, or null when nothing was recorded.
     */
    public String stopRecording() {
        if (recorder == null) {
            return null;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // a recording too short to hold any audio
        }
        recorder.release();
        recorder = null;
        recordedSeconds = Math.max(1, (SystemClock.elapsedRealtime() - recordStart) / 1000);
        return recordFile.exists() && recordFile.length() > 0 ? recordFile.getAbsolutePath() : null;
    }

    public long getRecordedSeconds() {
        return recordedSeconds;
    }

    /**
     * Fetches the comment's voice on a worker thread and plays it; the listener hears the end.
     */
    public void play(final Review review, final String url, final OnAudioLoadListener listener) {
        new Thread(new CommentAudioHelper$1(this, review, url, listener)).start();
    }

    void playFile(File file) throws Exception {
        stopPlaying();
        player = new MediaPlayer();
        player.setDataSource(file.getAbsolutePath());
        player.prepare();
        player.start();
    }

    File download(Review review, String url) throws Exception {
        File file = new File(context.getCacheDir(), "voice_play_" + review.id + ".amr");
        Response response = CybezoOkHttpClient.getInstance().newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("voice download failed: " + response.code());
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(response.body().bytes());
            out.close();
        } finally {
            response.close();
        }
        return file;
    }

    public void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        stopPlaying();
    }
}
