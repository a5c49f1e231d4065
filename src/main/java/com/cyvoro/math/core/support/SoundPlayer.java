package com.cyvoro.math.core.support;

import android.content.Context;
import android.media.MediaPlayer;

import com.cyvoro.math.core.R;

public class SoundPlayer {

    /** The short sound played on every tap. */
    public static MediaPlayer createButtonSound(Context context) {
        return MediaPlayer.create(context, R.raw.tap);
    }

    /** The sound played at the end of a game. */
    public static MediaPlayer createEndSound(Context context) {
        return MediaPlayer.create(context, R.raw.end);
    }

    /**
     * Plays the sound from its start, only while sound is on.
     */
    public static void playIfAudioOn(MediaPlayer player) {
        if (GameData.getInstance().getPreferences().getAudioState()) {
            player.seekTo(0);
            player.start();
        }
    }
}
