/*
 * Picks a BitmapFactory inSampleSize from an image's outWidth and outHeight, where -1 for either
 * limit turns that limit off. A raw factor of up to 8 is raised to the next power of two, and a
 * larger one is rounded up to a multiple of 8.
 */
package com.rennenex.sdk.utils;

import android.graphics.BitmapFactory;

// Sampler
public class BitmapSampler {
		
	// Calculate sample size
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Example: a raw 5 doubles through 1, 2, 4 and 8 to give 8; a raw 10 gives (10 + 7) / 8 *
        // 8 = 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    // Compute sample size
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // Example: 4000x3000 with 1,000,000 max pixels gives ceil(sqrt(12)) = 4, and with
        // minSideLength -1 that 4 is returned.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
    
}
