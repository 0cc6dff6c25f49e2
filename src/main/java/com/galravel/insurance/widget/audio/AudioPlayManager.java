package com.galravel.insurance.widget.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one voice note at a time with MediaPlayer and reports the seconds left once a second.
 */
public class AudioPlayManager {
    private static final AudioPlayManager sInstance = new AudioPlayManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private Uri mUri;
    private IAudioPlayListener mListener;

    public interface IAudioPlayListener {
        void onMediaPlayerTime(Uri sendId, int time);

        void onMediaPlayerError(Uri sendId);

        void onMediaPlayComplete(Uri sendId);
    }

    public static AudioPlayManager getInstance() {
        return sInstance;
    }

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null) {
                return;
            }
            int left = (mPlayer.getDuration() - mPlayer.getCurrentPosition() + 999) / 1000;
            mListener.onMediaPlayerTime(mUri, Math.max(left, 0));
            mHandler.postDelayed(this, 1000);
        }
    };

    public void startPlay(Context context, final Uri uri, final IAudioPlayListener listener) {
        stopPlay();
        mUri = uri;
        mListener = listener;
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlay();
                listener.onMediaPlayComplete(uri);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlay();
                listener.onMediaPlayerError(uri);
                return true;
            }
        });
        try {
            mPlayer.setDataSource(context, uri);
            mPlayer.prepare();
            mPlayer.start();
            mHandler.post(mTicker);
        } catch (Exception e) {
            stopPlay();
            listener.onMediaPlayerError(uri);
        }
    }

    public void stopPlay() {
        mHandler.removeCallbacks(mTicker);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
