package com.ci123.noctt.util;

import android.graphics.Bitmap;

/**
 * Blurs bitmaps for frosted backgrounds: a box blur run twice in each direction.
 */
public class FastBlurUtils {

    /**
     * A blurred copy of a screen snapshot: shrunk to an eighth, then blurred, for a background
     * that is stretched back over the screen.
     */
    public static Bitmap doBlur(Bitmap sentBitmap) {
        int width = Math.max(1, sentBitmap.getWidth() / 8);
        int height = Math.max(1, sentBitmap.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(sentBitmap, width, height, true);
        return doBlur(small, 4, small != sentBitmap);
    }

    /**
     * sentBitmap blurred by radius pixels; into sentBitmap itself when canReuseInBitmap and it is
     * mutable, else into a copy.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            blurLines(pixels, tmp, w, h, 1, w, radius);
            blurLines(tmp, pixels, h, w, w, 1, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each of lines lines of length pixels over a window of 2 * radius + 1, edges
     * clamped: step is the distance between neighbours in a line, lineStep between lines.
     */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leave = in[start + clamp(i - radius, length) * step];
                int enter = in[start + clamp(i + radius + 1, length) * step];
                a += (enter >>> 24) - (leave >>> 24);
                r += ((enter >> 16) & 0xff) - ((leave >> 16) & 0xff);
                g += ((enter >> 8) & 0xff) - ((leave >> 8) & 0xff);
                b += (enter & 0xff) - (leave & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
