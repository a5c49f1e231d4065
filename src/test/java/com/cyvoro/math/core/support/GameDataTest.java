/*
 * Checks that GameData keeps the best score and the sound and vibration switches, reading each
 * value back through a fresh Preferences object to show that it was stored and not only held in
 * memory. Both tests rely on the default state: a best score of 0 and both switches on.
 */
package com.cyvoro.math.core.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    private final GameData data = GameData.getInstance();

    @Test
    public void theBestScoreIsKeptAndOnlyABetterOneReplacesIt() {
        assertEquals(0, data.getMaxScore());
        // 5 beats the starting 0 and becomes the best, then 3 is lower and must leave it at 5.
        data.updateMaxScore(5);
        data.updateMaxScore(3);
        assertEquals(5, new Preferences().getMaxScore());
    }

    @Test
    public void soundAndVibrationAreOnUntilToggledAndTheToggleIsKept() {
        assertTrue(data.getPreferences().getAudioState());
        assertTrue(data.isVibrationOn());
        data.getPreferences().toggleAudio();
        data.getPreferences().toggleVibration();
        assertFalse(new Preferences().getAudioState());
        assertFalse(data.isVibrationOn());
        // A second toggle turns vibration back on, so each toggle flips the stored flag rather
        // than only clearing it.
        data.getPreferences().toggleVibration();
        assertTrue(new Preferences().getVibrationState());
    }
}
