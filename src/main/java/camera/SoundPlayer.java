/*
 * Builds one SoundPool for short sonification sounds and queues the three UI sound files into it
 * during construction. SoundPool loads asynchronously, so a sound may not be playable yet when the
 * constructor returns.
 */
package camera;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.File;

/**
 * Camera sounds from the platform's UI sound files, loaded in this order: 1 record start, 2 record
 * stop, 3 shutter.
 */
public final class SoundPlayer {
    public final AudioManager audioManager;
    public final float maxVolume;
    public final SoundPool soundPool;

    public SoundPlayer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // This is the music stream's largest volume index, read once and kept as a float.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // With two streams at most, starting a third sound while two play stops one of the others.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        for (String name : new String[]{"VideoRecord.ogg", "VideoStop.ogg", "camera_click.ogg"}) {
            File file = new File("/product/media/audio/ui", name);
            // The /product copy is preferred; the /system path is used without checking that it
            // exists, and a missing file just fails to load.
            soundPool.load((file.exists() ? file : new File("/system/media/audio/ui", name)).getPath(), 1);
        }
    }
}
