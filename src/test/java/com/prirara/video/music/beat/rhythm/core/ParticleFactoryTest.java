/*
 * Loads the particle.json and cps.json assets with Gson and checks ParticleFactory against them.
 * Each particle id of the first group must map to its expected effect class. Each effect must
 * initialise, resize and render frames with GL calls doing nothing. The p3 snow effect must still
 * produce finite directions when its circle is moved off centre. Every drawer name in cps.json
 * must yield an effect, while unknown or empty names yield null.
 */
package com.prirara.video.music.beat.rhythm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirara.video.music.beat.bean.Components;
import com.prirara.video.music.beat.bean.Particle;
import com.prirara.video.music.beat.bean.ParticleData;
import com.prirara.video.music.beat.bean.ParticleGroup;
import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.rhythm.c.ParticleBuffer;
import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.utils.AssetReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParticleFactoryTest {
    /**
     * Package prefix shared by every expected effect class name.
     */
    private static final String P = "com.prirara.video.music.beat.rhythm.";

    @Test
    public void everyParticleOfParticleJsonGetsItsEffectAndDrawsFrames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<ParticleGroup> groups = new Gson().fromJson(AssetReader.readAssetAsString("particle.json", context),
                new TypeToken<ArrayList<ParticleGroup>>() {
                }.getType());
        Map<String, String> expected = new HashMap<>();
        // Index i holds the class for id p(i+1): p1 is particle.snow.SnowScene and p11 is
        // rain2.RainEffect, both under the prefix.
        String[] classes = {"particle.snow.SnowScene", "snow.SnowEffect", "snow2.SnowEffect", "rain.RainEffect",
                "rain3.RainEffect", "spark.SparkEffect", "circle.ParticleP7Effect", "texture.ParticleP8Effect",
                "particle.rain2.RainEffect", "particle.rain.RainScene", "rain2.RainEffect"};
        for (int i = 0; i < classes.length; i++) {
            expected.put("p" + (i + 1), P + classes[i]);
        }
        for (Particle particle : groups.get(0).getComponent()) {
            for (ParticleData data : particle.getParticles()) {
                ParticleRenderer effect = ParticleFactory.createParticleEffect(context, data);
                // remove both checks the class and crosses the id off. An id seen twice, or not
                // listed, gives null and fails with the id as the message.
                assertEquals(data.getParticle(), expected.remove(data.getParticle()), effect.getClass().getName());
                // as the GL thread does: set up, size, then a few frames (GL itself is a no-op here)
                effect.initialize();
                effect.onSizeChanged(720, 1280);
                for (int frame = 0; frame < 30; frame++) {
                    // Speed 8 on frames 0, 10 and 20 and 1 otherwise, so both speeds are rendered.
                    effect.setSpeedFactor(frame % 10 == 0 ? 8 : 1);
                    effect.renderTexture(0);
                }
            }
        }
        // Anything left in the map is an id from p1 to p11 that never appeared in the first group.
        assertEquals("particles missing from particle.json", "{}", expected.toString());
    }

    @Test
    public void p3SnowMovesWhenItsCircleIsOffCentre() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<ParticleGroup> groups = new Gson().fromJson(AssetReader.readAssetAsString("particle.json", context),
                new TypeToken<ArrayList<ParticleGroup>>() {
                }.getType());
        // Component 2 of the first group holds p3 as its first particle data.
        ParticleData data = groups.get(0).getComponent().get(2).getParticles().get(0);
        assertEquals("p3", data.getParticle());
        // the circle of radius 0.5 centred at (1, 0) instead of the origin
        data.setCircleX(1f);
        ParticleRenderer effect = ParticleFactory.createParticleEffect(context, data);
        effect.initialize();
        effect.onSizeChanged(720, 1280);
        effect.renderTexture(0);
        Field emitter = effect.getClass().getDeclaredField("emitter");
        emitter.setAccessible(true);
        Field buffer = ParticleSystem.class.getDeclaredField("vertexBuffer");
        buffer.setAccessible(true);
        // vertexBuffer is declared on ParticleSystem, so it is looked up there and read from the
        // emitter object.
        ParticleBuffer particles = (ParticleBuffer) buffer.get(emitter.get(effect));
        // the first burst: each particle's direction (floats 6 to 8 of its 11) is a number
        for (int i = 0; i < 6 * 11; i += 11) {
            assertTrue("particle " + i / 11, Float.isFinite(particles.get(i + 6)) && Float.isFinite(particles.get(i + 7)));
        }
    }

    @Test
    public void everyDrawerOfCpsJsonIsCreated() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Components> components = new Gson().fromJson(AssetReader.readAssetAsString("cps.json", context),
                new TypeToken<ArrayList<Components>>() {
                }.getType());
        // cps.json holds 25 entries, and every drawer name of each must create an effect.
        assertEquals(25, components.size());
        for (Components c : components) {
            for (String name : c.getDrawer()) {
                assertNotNull(name, ParticleFactory.createEffect(name));
            }
        }
        // HeatOne gives effect.HeatOneEffect under the prefix.
        assertEquals(P + "effect.HeatOneEffect", ParticleFactory.createEffect("HeatOne").getClass().getName());
        // The factory returns null both for a name it does not know and for the empty name.
        assertNull(ParticleFactory.createEffect("Cloud"));
        assertNull(ParticleFactory.createEffect(""));
    }
}
