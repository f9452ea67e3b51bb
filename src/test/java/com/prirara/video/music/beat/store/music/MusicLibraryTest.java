/*
 * Robolectric tests for the music library against a local TestMusicServer: the fetched track list,
 * the cached list used when the server is down, and downloads into the music store with their
 * callbacks. setUp starts the server, initialises the store and empties the wrapper's list; fetch
 * clears the list, asks the wrapper for data and waits until the list is non-empty. The tests read
 * and set the expiry of the wrapper's cache key through a CacheManager on the "music" cache to
 * steer whether a fetch asks the server.
 */
package com.prirara.video.music.beat.store.music;

import static com.prirara.video.music.beat.TestMusicServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.prirara.video.music.beat.TestMusicServer;
import com.prirara.video.music.beat.net.CacheManager;
import com.prirara.video.music.beat.utils.AbstractHolder;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {
    private Application app;
    private String server;
    private final MusicDataWrapper wrapper = MusicDataWrapper.getInstance();

    @Before
    public void setUp() throws Exception {
        server = TestMusicServer.start();
        app = RuntimeEnvironment.getApplication();
        MusicStoreManager.getInstance().initMusicStore(app);
        // Cleared so each test starts with an empty list.
        wrapper.getMusicList().clear();
    }

    @After
    public void tearDown() throws Exception {
        // Starting the server again leaves it running after a test that stopped it.
        TestMusicServer.start();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (MusicEntity entity : wrapper.getMusicList()) {
            names.add(entity.getName());
        }
        return names;
    }

    private void fetch() throws Exception {
        wrapper.getMusicList().clear();
        wrapper.getData(app);
        // Waits only for a non-empty list, so this passes whether the data came from the server or
        // from the cache.
        await(() -> !wrapper.getMusicList().isEmpty());
    }

    @Test
    public void launchFetchFillsTheLibraryAndASecondRunUsesTheCache() throws Exception {
        fetch();
        assertEquals(List.of("Sunny", "Drift", "Blip"), names());
        MusicEntity sunny = wrapper.getMusicList().get(0);
        // Server tracks carry type 33 and time 4; url and album are the server address plus
        // relative paths.
        assertEquals(33, sunny.getType());
        assertEquals(4, sunny.getTime());
        assertEquals(server + "music/sunny.mp3", sunny.getUrl());
        assertEquals(server + "covers/sunny.png", sunny.getAlbum());

        // Within the day the list comes from the cache: no server needed.
        TestMusicServer.stop();
        fetch();
        assertEquals(List.of("Sunny", "Drift", "Blip"), names());
    }

    @Test
    public void aFailingServerFallsBackToTheCachedList() throws Exception {
        CacheManager cache = new CacheManager(app, "music");
        TestMusicServer.stop();
        wrapper.getData(app);
        // Nothing cached: the error expires the key so that the next launch fetches again.
        await(() -> cache.isExpired(app, MusicDataWrapper.KEY_MUSIC_EXPIRES));
        assertTrue(wrapper.getMusicList().isEmpty());

        TestMusicServer.start();
        fetch();
        TestMusicServer.stop();
        // An expiry time of 0 marks the cached list stale, so this fetch asks the stopped server,
        // fails and falls back to the cache.
        cache.setExpireTime(app, MusicDataWrapper.KEY_MUSIC_EXPIRES, 0L);
        fetch();
        assertEquals(List.of("Sunny", "Drift", "Blip"), names());
        // The failure expires the key, so the next launch asks the server again.
        await(() -> cache.isExpired(app, MusicDataWrapper.KEY_MUSIC_EXPIRES));
    }

    @Test
    public void theMusicBarStoresTracksWithProgressAndRefusesAMissingOne() throws Exception {
        MusicStore store = MusicStoreManager.getInstance().getMusicStore();
        List<String> calls = new ArrayList<>();
        AbstractHolder holder = new AbstractHolder() {
            @Override
            public void onDownloadComplete() {
                calls.add("start");
            }

            @Override
            public void onDownloadFailed() {
                calls.add("stop");
            }

            @Override
            public void onProgress(int current, int max) {
                // "progress" is logged once, on the first report with current from 1 to max, so
                // the order check holds however many reports come.
                if (!calls.contains("progress") && current > 0 && current <= max) {
                    calls.add("progress");
                }
            }

            @Override
            public void onDownloadStart() {
                calls.add("release");
            }
        };
        fetch();
        MusicEntity sunny = wrapper.getMusicList().get(0);
        store.save(sunny, holder, app);
        // The download runs after save returns: right after the call the track counts as
        // downloading.
        assertTrue(store.isMusicDownloading(sunny));
        await(() -> calls.contains("start"));
        // Expected order: onDownloadStart, then the first valid onProgress, then
        // onDownloadComplete, each under the label its method adds.
        assertEquals(List.of("release", "progress", "start"), calls);
        assertFalse(store.isMusicDownloading(sunny));
        assertTrue(store.isMusicExists(sunny));
        // The stored file must hold all 4104 bytes served for the track.
        assertEquals(4104, new File(store.getStorePath(sunny)).length());

        // The bundled track is copied from the assets, as the editor does at its first start.
        MusicEntity happiness = new MusicEntity();
        happiness.setName("Happiness");
        happiness.setType(34);
        happiness.setUrl("music/happiness/Happiness.mp3");
        calls.clear();
        store.save(happiness, holder, app);
        await(() -> calls.contains("start"));
        assertTrue(store.isMusicExists(happiness));

        MusicEntity missing = new MusicEntity();
        missing.setName("Missing");
        missing.setType(33);
        missing.setUrl(server + "music/missing.mp3");
        calls.clear();
        store.save(missing, holder, app);
        // The failed download ends in onDownloadFailed and leaves neither the track nor a
        // Missing.tmp file in the store directory.
        await(() -> calls.contains("stop"));
        assertFalse(store.isMusicExists(missing));
        assertFalse(new File(store.getDirStorePath() + "Missing.tmp").exists());
    }
}
