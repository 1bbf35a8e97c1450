/*
 * Implements press-and-hold voice recording. ACTION_DOWN starts a MediaRecorder that writes an AMR
 * file and shows a dialog. ACTION_UP stops it and hands the path and the length in whole seconds
 * to the listener, while ACTION_CANCEL stops it and deletes the file. recorder is non-null only
 * while a recording runs, and finishRecord and stopRecorder use that to do nothing after a failed
 * start. On a successful finish the dialog stays open; setDialogText and dismissDialog are public
 * so the owner can update or close it.
 */
package com.evvovio.appplatform.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.hlspt.R;

import java.io.File;

/**
 * 按住录音的按钮:按下开始录音并显示录音对话框,松开后把录音文件交给监听器
 */
public class RecordButton extends Button {

    /**
     * Recordings shorter than this are deleted instead of being reported.
     */
    private static final int MIN_TIME = 1000;// 最短录音时间(毫秒)
    private MediaRecorder recorder;
    private String audioPath;
    private long startTime;
    private Dialog recordDialog;
    private TextView dialogText;
    private OnFinishedRecordListener finishedListener;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.msg_start_decorde);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.finishedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            setText(R.string.msg_end_decorde);
            startRecord();
            break;
        case MotionEvent.ACTION_UP:
            setText(R.string.msg_start_decorde);
            finishRecord();
            break;
        case MotionEvent.ACTION_CANCEL:
            setText(R.string.msg_start_decorde);
            stopRecorder();
            // A cancelled gesture always throws the file away, however long it ran.
            new File(audioPath).delete();
            dismissDialog();
            break;
        default:
            break;
        }
        // The whole gesture is consumed here, so the button keeps receiving events after
        // ACTION_DOWN; no click is ever performed.
        return true;
    }

    /**
     * 开始录音,文件存放在 外部存储/AudioRecorder/
     */
    private void startRecord() {
        File dir = new File(Environment.getExternalStorageDirectory(), "AudioRecorder");
        dir.mkdirs();
        // The file is named by the current time in milliseconds, so presses in different
        // milliseconds get different files.
        audioPath = new File(dir, System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        // Source, format, encoder and output file are set in this order, then prepare and start,
        // which is the order MediaRecorder requires.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e("RecordButton", "录音失败", e);
            // Any setup failure releases the recorder and sets it to null, so the following
            // ACTION_UP finds no recording and does nothing; the partial file is also removed.
            recorder.release();
            recorder = null;
            new File(audioPath).delete();
            return;
        }
        // startTime is set only after start succeeds, so setup time is not counted in the length.
        startTime = System.currentTimeMillis();
        showDialog();
    }

    private void finishRecord() {
        if (recorder == null) {
            return;
        }
        stopRecorder();
        long time = System.currentTimeMillis() - startTime;
        // For example, a release 800 ms after start is under MIN_TIME and is discarded, while 2500
        // ms is kept and reported as 2 seconds because integer division truncates.
        if (time < MIN_TIME) {
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            new File(audioPath).delete();
            dismissDialog();
            return;
        }
        if (finishedListener != null) {
            finishedListener.onFinishedRecord(audioPath, (int) (time / 1000));
        }
    }

    private void stopRecorder() {
        if (recorder != null) {
            try {
                // stop can throw when no valid audio was captured; the error is only logged, and
                // the recorder is still released and cleared.
                recorder.stop();
            } catch (Exception e) {
                Log.e("RecordButton", "停止录音失败", e);
            }
            recorder.release();
            recorder = null;
        }
    }

    private void showDialog() {
        // The dialog is built on the first recording and reused for every later press.
        if (recordDialog == null) {
            recordDialog = new Dialog(getContext(), R.style.CustomDialogStyle);
            recordDialog.setContentView(R.layout.msg_dialog);
            recordDialog.setCancelable(false);
            dialogText = (TextView) recordDialog.findViewById(R.id.msg_dialog_content);
        }
        dialogText.setText(R.string.msg_isdecording);
        // Index 1 of getCompoundDrawables is the top drawable; it is animated only if the layout
        // puts an AnimationDrawable there.
        Drawable anim = dialogText.getCompoundDrawables()[1];
        if (anim instanceof AnimationDrawable) {
            ((AnimationDrawable) anim).start();
        }
        recordDialog.show();
    }

    /**
     * 设置录音对话框上的提示文字
     */
    public void setDialogText(String text) {
        if (dialogText != null) {
            dialogText.setText(text);
        }
    }

    /**
     * 关闭录音对话框(没有显示时什么也不做)
     */
    public void dismissDialog() {
        if (recordDialog != null && recordDialog.isShowing()) {
            recordDialog.dismiss();
        }
    }

    /**
     * 录音完成回调:录音文件路径与时长(秒)
     */
    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, int ss);
    }
}
