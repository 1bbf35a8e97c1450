/*
 * Plays one local audio file at a time inside a dialog that has a seek bar and a play/pause
 * button. play() frees any earlier MediaPlayer, prepares a new one synchronously, sets the bar's
 * maximum to the duration in milliseconds, shows the dialog and starts playback. While playback
 * runs, a Handler task repeats every 200 ms and copies the current position into the bar. Pausing,
 * completion and release each stop that task or leave it idle. Dismissing the dialog releases the
 * player, so the player field is null whenever nothing is loaded.
 */
package com.evvovio.appplatform.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evvovio.hlspt.R;

/**
 * 语音留言播放器:带进度条、播放/暂停、关闭按钮的对话框
 */
public class AudioPlayer extends Dialog implements View.OnClickListener, MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Null when nothing is loaded; releasePlayer() sets it back to null.
     */
    private MediaPlayer player;
    private final SeekBar playBar;
    private final ImageView playButton;
    private final Handler handler = new Handler();

    /**
     * 每隔200毫秒更新进度条
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The loop ends by not rescheduling once playback is paused or finished; start() posts
            // it again on resume.
            if (player != null && player.isPlaying()) {
                playBar.setProgress(player.getCurrentPosition());
                handler.postDelayed(this, 200);
            }
        }
    };

    public AudioPlayer(Context context) {
        super(context, R.style.AudioPlayerDialogStyle);
        setContentView(R.layout.audioplayer_dialog);
        playBar = (SeekBar) findViewById(R.id.play_bar);
        playButton = (ImageView) findViewById(R.id.player_play);
        playBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        findViewById(R.id.player_quit).setOnClickListener(this);
        // This listener runs whenever the dialog is dismissed, including through shutdownPlayer(),
        // so the native player is freed however the dialog closes.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releasePlayer();
            }
        });
    }

    /**
     * 播放本地音频文件
     */
    public void play(String filePath) {
        // Frees a player left from an earlier call, so repeated play() calls keep only one player
        // alive.
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
        } catch (Exception e) {
            Log.e("AudioPlayer", "无法播放 " + filePath, e);
            // On failure the half-built player is freed, and the dialog is neither shown nor
            // started.
            releasePlayer();
            return;
        }
        player.setOnCompletionListener(this);
        // Progress is measured in milliseconds, so a seek-bar value can be passed straight to
        // seekTo().
        playBar.setMax(player.getDuration());
        playBar.setProgress(0);
        if (!isShowing()) {
            show();
        }
        start();
    }

    private void start() {
        player.start();
        playButton.setImageResource(R.drawable.pause);
        handler.post(progressUpdater);
    }

    /**
     * 暂停播放
     */
    public void pausePlayer() {
        if (player != null && player.isPlaying()) {
            player.pause();
            playButton.setImageResource(R.drawable.play);
        }
    }

    /**
     * 停止播放并关闭播放器
     */
    public void shutdownPlayer() {
        releasePlayer();
        if (isShowing()) {
            dismiss();
        }
    }

    private void releasePlayer() {
        // The callback is removed before release so the updater never queries a released player.
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_quit) {
            shutdownPlayer();
        } else if (player != null) {
            if (player.isPlaying()) {
                pausePlayer();
            } else {
                start();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressUpdater);
        playBar.setProgress(playBar.getMax());
        playButton.setImageResource(R.drawable.play);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the updater's own setProgress calls report fromUser as false, so
        // they never trigger seeks.
        if (fromUser && player != null) {
            player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
