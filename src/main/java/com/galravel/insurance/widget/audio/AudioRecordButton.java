package com.galravel.insurance.widget.audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.File;
import java.io.IOException;

/**
 * Hold to record a voice note with MediaRecorder, release to finish; the listener gets the length
 * in seconds and the local file path. Without the microphone permission it asks the listener to
 * request it instead.
 */
public class AudioRecordButton extends AppCompatButton {
    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";

    private onAudioRecorderListener mListener;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;

    public interface onAudioRecorderListener {
        void onRecorderFinished(int seconds, String filePath);

        void requestPermission();
    }

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    public void setAudioRecorderListener(onAudioRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (mListener != null) {
                        mListener.requestPermission();
                    }
                    return true;
                }
                startRecord();
                return true;
            case MotionEvent.ACTION_UP:
                stopRecord(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopRecord(false);
                return true;
            default:
                return true;
        }
    }

    private void startRecord() {
        try {
            File dir = new File(getContext().getCacheDir(), "audio");
            dir.mkdirs();
            mFile = File.createTempFile("record", ".m4a", dir);
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            setText(TEXT_RECORDING);
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            if (mFile != null) {
                mFile.delete();
                mFile = null;
            }
        }
    }

    private void stopRecord(boolean keep) {
        if (mRecorder == null) {
            return;
        }
        int seconds = (int) Math.max(1, Math.round((SystemClock.elapsedRealtime() - mStartTime) / 1000.0));
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            keep = false;
        }
        releaseRecorder();
        setText(TEXT_NORMAL);
        if (keep && mListener != null) {
            mListener.onRecorderFinished(seconds, mFile.getAbsolutePath());
        } else {
            mFile.delete();
        }
        mFile = null;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
