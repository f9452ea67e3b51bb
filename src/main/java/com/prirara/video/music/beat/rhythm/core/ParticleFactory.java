/*
 * Builds effect objects from string keys. createEffect maps a name to one ParticleDrawer
 * implementation and returns null for a null, empty or unknown name. createParticleEffect builds a
 * ParticleRenderer for a particle code from p1 to p11. It first decodes an optional bitmap from
 * the "particle/" asset folder and hands it to the chosen renderer, then attaches the
 * ParticleData. Several codes use classes with the same simple name from different packages, so
 * the fully qualified names are what tell them apart.
 */
package com.prirara.video.music.beat.rhythm.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.prirara.video.music.beat.bean.ParticleData;
import com.prirara.video.music.beat.rhythm.effect.BirthdayCakeEffect;
import com.prirara.video.music.beat.rhythm.effect.BirthdayLightEffect;
import com.prirara.video.music.beat.rhythm.effect.BirthdayPartyEffect;
import com.prirara.video.music.beat.rhythm.effect.CloudEffect;
import com.prirara.video.music.beat.rhythm.effect.DolphinEffect;
import com.prirara.video.music.beat.rhythm.effect.ElephantEffect;
import com.prirara.video.music.beat.rhythm.effect.EmojiEffect;
import com.prirara.video.music.beat.rhythm.effect.GradientFrameEffect;
import com.prirara.video.music.beat.rhythm.effect.HeartEffect;
import com.prirara.video.music.beat.rhythm.effect.HeartFiveEffect;
import com.prirara.video.music.beat.rhythm.effect.HeartFourEffect;
import com.prirara.video.music.beat.rhythm.effect.HeartTwoEffect;
import com.prirara.video.music.beat.rhythm.effect.HeatOneEffect;
import com.prirara.video.music.beat.rhythm.effect.JumpLineEffect;
import com.prirara.video.music.beat.rhythm.effect.JumpRectEffect;
import com.prirara.video.music.beat.rhythm.effect.LampEffect;
import com.prirara.video.music.beat.rhythm.effect.LoveWordsEffect;
import com.prirara.video.music.beat.rhythm.effect.MusicEffect;
import com.prirara.video.music.beat.rhythm.effect.MusicWaveEffect;
import com.prirara.video.music.beat.rhythm.effect.NightCarEffect;
import com.prirara.video.music.beat.rhythm.effect.ParticleDrawer;
import com.prirara.video.music.beat.rhythm.effect.ParticleLine2Effect;
import com.prirara.video.music.beat.rhythm.effect.ParticleLineEffect;
import com.prirara.video.music.beat.rhythm.effect.RadioEffect;
import com.prirara.video.music.beat.rhythm.effect.WaterEffect;
import com.prirara.video.music.beat.rhythm.effect.YeahEffect;
import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;

import org.nordavia.lib.bitmap.BitmapUtil;

/**
 * Holds only static factory methods and keeps no state.
 */
public class ParticleFactory {
    /**
     * Each call returns a new instance. Matching is exact and case-sensitive, so "Heart" would not
     * match "heart".
     */
    public static ParticleDrawer createEffect(String drawerName) {
        // TextUtils.isEmpty covers both null and "", so neither reaches the switch, which would
        // throw on null.
        if (!TextUtils.isEmpty(drawerName)) {
            switch (drawerName) {
                case "BirthdayCake": {
                    return new BirthdayCakeEffect();
                }
                case "BirthdayLight": {
                    return new BirthdayLightEffect();
                }
                case "BirthdayParty": {
                    return new BirthdayPartyEffect();
                }
                case "Dolphin": {
                    return new DolphinEffect();
                }
                case "Elephant": {
                    return new ElephantEffect();
                }
                case "GradientFrame": {
                    return new GradientFrameEffect();
                }
                case "HeartFive": {
                    return new HeartFiveEffect();
                }
                case "HeartFour": {
                    return new HeartFourEffect();
                }
                case "HeartTwo": {
                    return new HeartTwoEffect();
                }
                case "JumpLine": {
                    return new JumpLineEffect();
                }
                case "JumpRect": {
                    return new JumpRectEffect();
                }
                case "Lamp": {
                    return new LampEffect();
                }
                case "LoveWords": {
                    return new LoveWordsEffect();
                }
                case "NightCar": {
                    return new NightCarEffect();
                }
                case "Radio": {
                    return new RadioEffect();
                }
                case "Yeah": {
                    return new YeahEffect();
                }


                // These keys start with a lowercase letter, while most keys above are capitalized,
                // so callers must pass them exactly as written.
                case "cloud": {
                    return new CloudEffect();
                }
                case "ParticleLine": {
                    return new ParticleLineEffect();
                }
                case "heart": {
                    return new HeartEffect();
                }
                case "music": {
                    return new MusicEffect();
                }
                case "emoji": {
                    return new EmojiEffect();
                }
                case "HeatOne": {
                    return new HeatOneEffect();
                }
                case "ParticleLine2": {
                    return new ParticleLine2Effect();
                }
                case "MusicWave": {
                    return new MusicWaveEffect();
                }
                case "water": {
                    return new WaterEffect();
                }
                default: {
                    break;
                }
            }
        }
        // Reached for an unknown name as well as for null or empty input.
        return null;
    }

    /**
     * Returns null only when context or particleData is null; any other input yields a renderer.
     */
    public static ParticleRenderer createParticleEffect(Context context, ParticleData particleData) {
        if (context != null && particleData != null) {
            // Fallback renderer whose drawParticles does nothing. It is kept when the code matches
            // no case, so an unknown code gives a renderer that draws nothing rather than null.
            ParticleRenderer particleRenderer = new ParticleRenderer(context) {
                @Override
                protected void drawParticles(float time, float width, float height, boolean started) {

                }
            };
            Bitmap bitmap = null;
            // Without a bitmap name the renderers receive null; the p9 renderer then falls back to
            // its built-in drawable texture.
            if (!TextUtils.isEmpty(particleData.getBitmap())) {
                // The bitmap name is relative to the "particle/" directory inside assets.
                bitmap = BitmapUtil.decodeAsset(context.getResources(), "particle/" + particleData.getBitmap());
            }
            // getParticle() must not be null, because a switch on a null String throws
            // NullPointerException.
            switch (particleData.getParticle()) {
                case "p1": {
                    particleRenderer = new com.prirara.video.music.beat.rhythm.particle.snow.SnowScene(context, bitmap);
                    break;
                }
                case "p2": {
                    // p2 and p3 both build a SnowEffect, from the snow and snow2 packages
                    // respectively.
                    particleRenderer = new com.prirara.video.music.beat.rhythm.snow.SnowEffect(context, bitmap);
                    break;
                }
                case "p3": {
                    particleRenderer = new com.prirara.video.music.beat.rhythm.snow2.SnowEffect(context, bitmap);
                    break;
                }
                case "p4": {
                    // p4, p5 and p11 are RainEffect classes from the rain, rain3 and rain2
                    // packages; p9 is yet another one, from particle.rain2.
                    particleRenderer = new com.prirara.video.music.beat.rhythm.rain.RainEffect(context, bitmap);
                    break;
                }
                case "p5": {
                    particleRenderer = new com.prirara.video.music.beat.rhythm.rain3.RainEffect(context, bitmap);
                    break;
                }
                case "p6": {
                    particleRenderer = new com.prirara.video.music.beat.rhythm.spark.SparkEffect(context, bitmap);
                    break;
                }


                case "p7": {
                    particleRenderer = new com.prirara.video.music.beat.rhythm.circle.ParticleP7Effect(context, bitmap);
                    break;
                }
                case "p8": {
                    // Only p8 also receives the configured particle count through its constructor.
                    particleRenderer = new com.prirara.video.music.beat.rhythm.texture.ParticleP8Effect(context, bitmap, particleData.getCount());
                    break;
                }
                case "p9": {
                    // This is the particle.rain2 RainEffect; its bitmap constructor fixes the
                    // emitter capacity at 1000 particles.
                    particleRenderer = new com.prirara.video.music.beat.rhythm.particle.rain2.RainEffect(context, bitmap);
                    break;
                }
                case "p10": {
                    particleRenderer = new com.prirara.video.music.beat.rhythm.particle.rain.RainScene(context, bitmap);
                    break;
                }
                case "p11": {
                    particleRenderer = new com.prirara.video.music.beat.rhythm.rain2.RainEffect(context, bitmap);
                    break;
                }
                default: {
                    break;
                }

            }
            // The data is attached after construction, to the fallback renderer as well as to any
            // matched one.
            particleRenderer.setParticleData(particleData);
            return particleRenderer;
        } else {
            return null;
        }
    }
}
