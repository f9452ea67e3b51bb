package org.nordavia.lib.material;

/**
 * A downloadable material that a placed sticker may come from.
 */
public class Material {
}
