/*
 * A lazily created singleton that assembles a music list and remembers entries placed in numbered
 * slots. Each getMusicList call clears and refills one shared list: two fixed asset entries first,
 * then whatever MusicDataWrapper currently holds. Lists handed out earlier therefore change as
 * well. Slots accept only indices 17 to 20, and only for entries of type 35.
 */
package com.prirara.video.music.beat.repository;

import com.prirara.video.music.beat.store.music.MusicDataWrapper;
import com.prirara.video.music.beat.store.music.MusicEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicEntityStore {
    private List<MusicEntity> musicList = new ArrayList<>();
    private Map<Integer, MusicEntity> slots = new HashMap<>();

    /**
     * The first entry reuses one icon path as both album and url and sets no type or time.
     */
    private void addDefaultMusic() {
        MusicEntity defaultMusic = new MusicEntity();
        defaultMusic.setName("MusicStore");
        defaultMusic.setAlbum("music/my/plus_my_music_icon.png");
        defaultMusic.setUrl("music/my/plus_my_music_icon.png");
        musicList.add(defaultMusic);
        MusicEntity happinessDefault = new MusicEntity();
        happinessDefault.setName("Happiness");
        happinessDefault.setAlbum("music/happiness/icon.png");
        happinessDefault.setType(34);
        happinessDefault.setUrl("music/happiness/Happiness.mp3");
        happinessDefault.setTime(28);
        musicList.add(happinessDefault);
    }

    private void addLibraryMusic() {
        musicList.addAll(MusicDataWrapper.getInstance().getMusicList());
    }

    public static MusicEntityStore getInstance() {
        if (instance == null) {
            synchronized (MusicEntityStore.class) {
                if (instance == null) {
                    instance = new MusicEntityStore();
                }
            }
        }
        return instance;
    }

    private static MusicEntityStore instance;

    public MusicEntity getSlot(int index){
        return slots.get(index);
    }

    public List<MusicEntity> getMusicList() {
        musicList.clear();
        addDefaultMusic();
        addLibraryMusic();
        return musicList;
    }

    public void putSlot(int index, MusicEntity musicEntity) {
        // The index is checked first, so putSlot(5, null) is simply ignored. putSlot(18, entry of
        // type 34) is dropped silently, and getSlot returns null for any unfilled index.
        if (index >= 17 && index <= 20 && musicEntity.getType() == 35) {
            slots.put(index, musicEntity);
        }
    }
}
