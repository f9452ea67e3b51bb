/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package com.prirara.video.music.beat.rhythm.core;

public abstract class AbstractRhythm {
}
