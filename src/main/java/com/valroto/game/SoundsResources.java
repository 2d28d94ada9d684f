/*
 * Loads the game's sound effects and its background music from the "sounds/" asset folder through
 * AndEngine factories. They are kept in two static maps keyed by name. loadResources must run on
 * an instance before the static playSound and playMusic calls. Those look a clip up by name and
 * play it only while the matching switch is on. bg.mp3 is stored under the key "gamebg.mp3", so
 * callers must ask for it by that key.
 */
package com.valroto.game;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;

public class SoundsResources {
    public static boolean musicOpen = true;//声音开关
    public static boolean soundOpen = true;//音效开关
    public static Sound sound = null;//音效资源
    public static Music music = null;//音乐
    public static HashMap<String, Sound> HashSound = new HashMap<String, Sound>();
    public static HashMap<String, Music> HashMusic = new HashMap<String, Music>();
    /**
     * The managers belong to the instance that loads the clips and are handed to the factories.
     */
    SoundManager soundManager = new SoundManager();
    MusicManager musicManager = new MusicManager();

    /**
     * 播放音效
     *
     * @param file
     * @param loop
     */
    public static void playSound(String file, int loop) {
        // file must be a name added during loadResources, since HashMap.get yields null for any
        // other name. Turning soundOpen off skips playback but does not stop clips already
        // playing.
        if (soundOpen) {
            Sound sound = getSound(file);
            sound.setLoopCount(loop);
            sound.play();
        }
    }

    /**
     * 播放音乐
     *
     * @param file
     * @param isLoop
     */
    public static void playMusic(String file, boolean isLoop) {
        // Turning musicOpen off only blocks new starts. A track already playing is not stopped
        // here.
        if (musicOpen) {
            Music music = getMusic(file);
            music.setLooping(isLoop);
            music.play();
        }
    }

    /**
     * 加载所有的音乐音效资源文件
     *
     * @param activity
     */
    public void loadResources(Activity activity) {
        // Both base paths must be set before any create call, since asset names below are given
        // without the folder.
        SoundFactory.setAssetBasePath("sounds/");
        MusicFactory.setAssetBasePath("sounds/");
        try {
            // Keys are full file names with their extension, so time.wav and time.mp3 are separate
            // entries.
            addSound(soundManager, activity, "time.wav");
            addSound(soundManager, activity, "menu_selected.mp3");
            addSound(soundManager, activity, "futou.mp3");
            addSound(soundManager, activity, "huoshang.mp3");
            addSound(soundManager, activity, "time.mp3");
            addSound(soundManager, activity, "fangdajing.ogg");
            addSound(soundManager, activity, "menu_selected.wav");
            addSound(soundManager, activity, "huse.ogg");
            addSound(soundManager, activity, "shandian.ogg");//闪电
            addSound(soundManager, activity, "bomb.ogg");//炸弹
            addSound(soundManager, activity, "clear.mp3");//消除音效
            addSound(soundManager, activity, "select.wav");
            addSound(soundManager, activity, "uplevel.ogg");//升级

            /***音乐部分**/
            music = MusicFactory.createMusicFromAsset(musicManager,
                    activity, "bg.mp3");
            music.setVolume(0.5f);
            addMusic("gamebg.mp3", music);

        } catch (final IOException e) {
            Log.e("Error", "sonnd", e);
        }
    }

    /**
     * 加载声音资源
     *
     * @param engine
     * @param activity
     * @param name
     */
    private void addSound(SoundManager engine, final Activity activity, final String name) {
        try {
            // The shared static sound field holds each newly created effect before it is put into
            // the map.
            sound = SoundFactory.createSoundFromAsset(engine, activity, name);
            sound.setVolume(1.0f);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        addSound(name, sound);
    }

    // 加载音效
    public final static void addSound(String name, Sound sound) {
        // A later put with the same name replaces the earlier clip.
        HashSound.put(name, sound);
    }

    // 获取声音
    public final static Sound getSound(String name) {
        return HashSound.get(name);
    }

    // 加载音乐
    public final static void addMusic(String name, Music music) {
        HashMusic.put(name, music);
    }

    // 获取音乐
    public final static Music getMusic(String name) {
        return HashMusic.get(name);
    }

}
