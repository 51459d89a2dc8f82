/*
 * Recolors bitmaps and picks palette colors. tintBitmapAdjusted splits a tint that has a channel
 * at 255 into a pure hue plus a lift toward white. It rotates that hue on a 1530-step wheel by a
 * seeded offset, re-applies the lift, and hands the result to tintBitmapPixels, which keeps each
 * pixel's alpha and swaps in the tint's RGB. rgbToHueIndex and hueToRgb convert between pure
 * colors and wheel positions. nextBrightColor and nextMutedColor draw from fixed palettes while
 * avoiding recent picks, using static history shared by every call.
 */
package painting;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

public abstract class BitmapTinter {
    private static final int[] brightPalette
            = new int[]{0xFFA8B7, 0x003049, 0xFFA868, 0x68B7FF, 0xFFFFFF, 0x832996, 0xC20009, 0x2AE66D, 0xFFD735, 0x0 };
    private static final int[] mutedPalette
            = new int[]{0xE1E1E1, 0x07FF87, 0x07FCFF, 0x3665FF, 0xF336FF, 0xFF5454, 0xFFF952};
    /**
     * The last five bright colors returned, oldest first, stored without alpha; any palette entry
     * found here is skipped by nextBrightColor.
     */
    private static int [] recentBright = new int[5];
    /**
     * The last three muted colors returned, oldest first, stored without alpha; nextMutedColor
     * skips any entry found here.
     */
    private static int [] recentMuted = new int[3];

    /**
     * The smallest channel gives the white lift s = min/255 and is set to 0, and mixChannel
     * unmixes the middle channel, leaving a pure hue with one channel at 255 and one at 0, the
     * form rgbToHueIndex expects. Example: tint (255,200,100) gives s = 100/255 and green = 200 -
     * 5500/155 = 165, so pure (255,165,0) sits at hue 855; after the shift each channel c becomes
     * c + (255 - c) * s.
     */
    public static Bitmap tintBitmapAdjusted(Bitmap bitmap, int tint, int seed, int[] pixels) {
        // Seeding makes the hue shift repeatable per seed; it falls in [-128, 127].
        Random random = new Random(seed);
        int componentOffset = random.nextInt(256) - 128;
        int red = Color.red(tint);
        int green = Color.green(tint);
        int blue = Color.blue(tint);
        float normalizedScale;

        // The branches find which channel is 255 and which of the other two is smaller; ties take
        // the else side, so (255,100,100) unmixes to pure red.
        if (red != 255) {
            if (green == 255) {
                if (red > blue) {
                    normalizedScale = blue / 255f;
                    red = mixChannel(red, blue);
                    blue = 0;
                } else {
                    normalizedScale = red / 255f;
                    blue = mixChannel(blue, red);
                    red = 0;
                }
            } else if (blue == 255) {
                if (green > red) {
                    normalizedScale = red / 255f;
                    green = mixChannel(green, red);
                    red = 0;
                } else {
                    normalizedScale = green / 255f;
                    red = mixChannel(red, green);
                    green = 0;
                }
            } else {
                // No channel is 255, so the tint is applied as given, with no hue shift.
                return tintBitmapPixels(bitmap, tint, pixels);
            }
        } else if (green > blue) {
            normalizedScale = blue / 255f;
            green = mixChannel(green, blue);
            blue = 0;
        } else {
            normalizedScale = green / 255f;
            blue = mixChannel(blue, green);
            green = 0;
        }

        int adjustedTint = shiftHue(Color.argb(255, red, green, blue), componentOffset);

        red = Color.red(adjustedTint);
        green = Color.green(adjustedTint);
        blue = Color.blue(adjustedTint);

        return tintBitmapPixels(
                bitmap,
                Color.argb(255,
                        blendChannel(red, normalizedScale),
                        blendChannel(green, normalizedScale),
                        blendChannel(blue, normalizedScale)),
                pixels
        );
    }

    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        return tintBitmapPixels(bitmap, color, new int[bitmap.getWidth() * bitmap.getHeight()]);
    }

    /**
     * pixels must hold at least width*height ints and is overwritten. A mutable bitmap is changed
     * in place and returned; otherwise a new ARGB_8888 bitmap is returned and the input is
     * recycled, so the caller must not use it afterwards.
     */
    public static Bitmap tintBitmapPixels(Bitmap bitmap, int color, int[] pixels) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < (width * height); i++)
            pixels[i] = pixels[i] & 0xFF000000 | 0xFFFFFF & color;

        Bitmap tintedBitmap;
        if (bitmap.isMutable()) {
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            tintedBitmap = bitmap;
        } else {
            tintedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            tintedBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            bitmap.recycle();
        }

        return tintedBitmap;
    }


    private static int hueToRgb(int hue) {
        // subValue is the position within a sector: [0, 254]
        // value is the sector of the hue circle: [0, 5] for hues in [0, 1529]
        int subValue = (hue % 255);
        int value = (hue / 255);

        switch (value) {
            case 0:
                // blue max, green climbs, red 0
                return 255 | subValue * 256 | 0 * 65536;
            case 1:
                // blue falls, green max, red 0
                return (255 - subValue) | 255 * 256 | 0 * 65536;
            case 2:
                // blue 0, green max, red climbs
                return 0 | 255 * 256 | subValue * 65536;
            case 3:
                // blue 0, green falls, red max
                return 0 | (255 - subValue) * 256 | 255 * 65536;
            case 4:
                // blue climbs, green 0, red max
                return subValue | 0 * 256 | 255 * 65536;
            case 5:
                // blue max, green 0, red falls
                return 255 | 0 * 256 | (255 - subValue) * 65536;
        }
        // only reached for hues outside [0, 1529]
        return 0;
    }

    /**
     * Lifts a channel toward 255 by the fraction normalizedScale: 100 at scale 0.5 becomes 100 +
     * (int) 77.5 = 177.
     */
    private static int blendChannel(int colorChannel, float normalizedScale) {
        return colorChannel + (int) ((255 - colorChannel) * normalizedScale);
    }

    private static int mixChannel(int channel, int minChannel) {
        // Only white has a minChannel of 255; its scale of 1 then blends every channel to 255.
        if (minChannel == 255) return channel;
        // Inverts blendChannel: with s = minChannel/255 this equals 255*(channel -
        // minChannel)/(255 - minChannel), the value that blends back to channel at scale s;
        // integer division truncates.
        return channel - (255 * minChannel - channel * minChannel) / (255 - minChannel);
    }

    public static int shiftHue(int color, int offset) {
        // Adding 1530 before the modulo keeps negative offsets in range: hue 50 with offset -128
        // gives (50 - 128 + 1530) % 1530 = 1452.
        return hueToRgb(((rgbToHueIndex(color | 0xFF000000) + offset  + 1530) % 1530)) | 0xFF000000;
    }

    /**
     * Takes the index-th palette entry not in recentBright, for a random index in [0,4], then
     * shifts out the oldest history slot and appends the pick. With ten distinct entries and five
     * slots, at least five candidates remain, so the loop returns before its end.
     */
    public static int nextBrightColor() {
        int index = new Random().nextInt(5);
        for(int i = 0; i < brightPalette.length; i++) {
            boolean found = false;
            for(int rec = 0; rec < 5; rec++) {
                if (recentBright[rec] == brightPalette[i]) {
                    found = true;
                    break;
                }
            }
            if (found) continue;
            if(index == 0) {
                System.arraycopy(recentBright, 1, recentBright, 0, 4);
                recentBright[4] = brightPalette[i];
                return brightPalette[i] | 0xFF000000;
            }
            index--;
        }
        return 0;
    }

    /**
     * Same scheme with a random index in [0,3] over seven muted entries and three history slots,
     * which leaves at least four candidates.
     */
    public static int nextMutedColor() {
        int index = new Random().nextInt(4);
        for(int i = 0; i < mutedPalette.length; i++) {
            boolean found = false;
            for(int rec = 0; rec < 3; rec++) {
                if (recentMuted[rec] == mutedPalette[i]) {
                    found = true;
                    break;
                }
            }
            if (found) continue;
            if(index == 0) {
                System.arraycopy(recentMuted, 1, recentMuted, 0, 2);
                recentMuted[2] = mutedPalette[i];
                return mutedPalette[i] | 0xFF000000;
            }
            index--;
        }
        return mutedPalette[0];
    }

    /**
     * Inverse of hueToRgb for a color with one channel at 255 and one at 0: each branch finds the
     * sector from which channel is 255 or 0 and adds the position of the varying channel. For
     * example (255,165,0) lands in the red-max, green-falling sector at 1020 - 165 = 855. The
     * final return g covers red 0 with green below 255, which is sector 0.
     */
    private static int rgbToHueIndex(int rgb) {
        int r = Color.red(rgb);
        int g = Color.green(rgb);
        int b = Color.blue(rgb);

        if (r == 255 ) {
            if ( g > 0 ) return 1020 - g;
            else return 1020 + b;
        } else if ( r == 0 ) {
            if (g == 255 ) return 510 - b;
        } else if (g==255) return 510+r;
        else return 1530-r;
        return g;
    }
}
