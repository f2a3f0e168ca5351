/*
 * Plain holder for a width and height in pixels, filled by AppUtils.getImageViewSize.
 */
package com.utils;

public class ImageSize {
	int width;
	int height;
}
