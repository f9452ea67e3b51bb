package org.nordavia.lib.resource.image;

/**
 * An image resource that a placed sticker may come from.
 */
public class ImageResource {
}
