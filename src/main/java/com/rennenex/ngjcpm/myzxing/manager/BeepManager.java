/*
 * Plays a 150 ms beep through a ToneGenerator on the music stream at volume 80, but only if
 * prepare saw the ringer in normal mode. prepare must run before playBeep and can be repeated: it
 * keeps an existing generator, drops it in silent or vibrate mode, and leaves it null if creation
 * throws, in which case playBeep does nothing.
 */
package com.rennenex.ngjcpm.myzxing.manager;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 扫描成功时响一声（静音、振动模式下不响）
 */
public final class BeepManager {
    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void prepare() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        boolean shouldBeep = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (!shouldBeep) {
            toneGenerator = null;
        } else if (toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            } catch (RuntimeException e) {
                // 取不到声音通道就不响
                toneGenerator = null;
            }
        }
    }

    public synchronized void playBeep() {
        if (toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
    }
}
