/*
 * Adds a folder path, a file name and three public nine-element float arrays, one per 3x3 matrix,
 * to BaseSticker; the arrays start zero-filled.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

public class Sticker extends BaseSticker{
    private String folderPath;
    private String fileName;
    // 3x3 matrix values
    public float[] baseMatrix = new float[9];
    public float[] transformMatrix = new float[9];
    public float[] mappedMatrix = new float[9];


    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
