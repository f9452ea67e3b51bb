/*
 * Callback receiving the Particle picked in the expandable particle list.
 */
package com.prirara.video.music.beat.adapter;

import com.prirara.video.music.beat.bean.Particle;

public interface OnParticleClickListener {
    
    void onParticleClick(Particle entity);
}
