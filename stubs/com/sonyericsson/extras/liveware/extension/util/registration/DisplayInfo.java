/*
 * Holds a fixed width and height; sizeEquals compares both exactly.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

/** Replacement for the watch library's DisplayInfo: a display's size in pixels. */
public class DisplayInfo {

    private final int mWidth;
    private final int mHeight;

    public DisplayInfo(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean sizeEquals(int width, int height) {
        return mWidth == width && mHeight == height;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
