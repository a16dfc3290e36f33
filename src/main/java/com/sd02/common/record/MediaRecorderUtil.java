/*
 * Records microphone audio to an AAC file in an MPEG-4 container with one shared MediaRecorder,
 * and while recording sends the input level to a Handler every 100 ms. startRecord starts the
 * recorder and then the level loop; updateMicStatus reposts itself until the recorder is null or
 * no handler is set; stopRecord cancels the loop before it releases the recorder. The recorder,
 * file path and handler live in the single shared instance, so every caller works on the same
 * recording.
 */
package com.sd02.common.record;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public class MediaRecorderUtil {

    private MediaRecorder mMediaRecorder;
    private static volatile MediaRecorderUtil instance = null;
    private String filePath;
    private Handler mHandler;

    private MediaRecorderUtil(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Returns the shared instance; a handler other than the current one replaces it through
     * setHandler, so level messages go to the latest caller's handler.
     */
    public static MediaRecorderUtil getInstance(Handler handler) {
        synchronized (MediaRecorderUtil.class) {
            if (instance == null) {
                synchronized (MediaRecorderUtil.class) {
                    if (instance == null) {
                        instance = new MediaRecorderUtil(handler);
                    }
                }
            } else if (instance.mHandler != handler) {
                instance.setHandler(handler);
            }
            return instance;
        }
    }


    /**
     * 开始录制
     *
     * @param filePath 保存语音信息的文件路径
     * @return false when the recording did not start
     */
    public boolean startRecord(String filePath) {
        // A recorder still held is recording; a call then fails and leaves that recording running.
        boolean fresh = mMediaRecorder == null;
        if (fresh) {
            mMediaRecorder = new MediaRecorder();
        }
        // The setters run in the order MediaRecorder requires (source, format, encoder, output
        // file, prepare, start); called out of order they throw and end in the catch below.
        try {
            //设置音频来源为麦克风
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //指定音频文件输出格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            //指定所使用的音频编码格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            //指定输出文件
            this.filePath = filePath;
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();

            //更新麦克风状态
            updateMicStatus();
            return true;
        } catch (Exception e) {

            e.printStackTrace();
            // A new recorder that failed to start is released, so the next call starts afresh.
            if (fresh) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            return false;
        }
    }

    /**
     * Cancels any pending level poll on the old handler before switching, then restarts the loop
     * on the new one if a recorder is held, so only one handler gets readings.
     */
    private void setHandler(Handler handler) {
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateMicStatusTimer);
        }
        mHandler = handler;
        if (mMediaRecorder != null) {
            updateMicStatus();
        }
    }

    /**
     * 停止录制
     */
    public void stopRecord() {

        // The poll is cancelled first so that no queued run reads the recorder after it is
        // released.
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateMicStatusTimer);
        }
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            filePath = "";
        } catch (Exception e) {
            if (mMediaRecorder != null) {
                mMediaRecorder.reset();//stop时报错则停止不成功，需要reset
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            // A failed stop means the recording is unusable, so after the recorder is released the
            // file written so far is deleted.
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            filePath = "";
        }
    }

    /**
     * Held in one field so that removeCallbacks finds the same Runnable that postDelayed queued.
     */
    private final Runnable mUpdateMicStatusTimer = this::updateMicStatus;

    // 计算当前分贝值并发送给 Handler，每 100ms 重复一次
    private void updateMicStatus() {

        if (mMediaRecorder != null) {
            // The level is 20·log10 of the peak amplitude: a peak of 1000 gives 60 dB and 32767
            // about 90 dB, while a peak of 1 or less stays at 0.
            double ratio = (double) mMediaRecorder.getMaxAmplitude() / 1;
            double db = 0;// 分贝
            if (ratio > 1){
                db = 20 * Math.log10(ratio);
            }

            if (mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = 1;
                message.obj = (int) db;
                mHandler.sendMessage(message);
                mHandler.postDelayed(mUpdateMicStatusTimer, 100);
            }

        }
    }
}
