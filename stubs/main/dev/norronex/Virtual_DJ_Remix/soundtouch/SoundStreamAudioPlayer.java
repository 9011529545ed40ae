/*
 * Stand-in for the native SoundTouch time-stretching player, which no registry serves; there is
 * no sound device here either. It opens the file and keeps the player's state, and plays nothing.
 */
package dev.norronex.Virtual_DJ_Remix.soundtouch;

import dev.norronex.Virtual_DJ_Remix.utils.ConstantHelper;

import java.io.FileInputStream;
import java.io.IOException;

public class SoundStreamAudioPlayer implements Runnable {

    private int state = ConstantHelper.PAUSED;

    /**
     * Throws when the file at path can't be read.
     */
    public SoundStreamAudioPlayer(int id, String path, float tempo, float pitch) throws IOException {
        new FileInputStream(path).close();
    }

    public void setRate(float rate) {
        // Nothing plays, so the rate changes nothing.
    }

    public void start() {
        state = ConstantHelper.PLAYING;
    }

    public void pause() {
        state = ConstantHelper.PAUSED;
    }

    public void stop() {
        state = ConstantHelper.STOP;
    }

    public int getStatePlayer() {
        return state;
    }

    @Override
    public void run() {
        // The engine's playback loop: with no sound device, nothing is played.
    }
}
