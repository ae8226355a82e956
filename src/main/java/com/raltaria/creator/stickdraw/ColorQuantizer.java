/*
 * Reduces packed 3-byte pixels to a 256-colour palette by training a chain of 256 colour entries
 * toward sampled pixels, in a fixed-point scale with four fractional bits. The constructor seeds
 * the chain as a grey ramp. buildPalette trains the chain, scales it back to 0..255, sorts it by
 * green to fill netIndex and returns the 768-byte palette. findClosest maps a colour to a palette
 * index using the sorted network and netIndex, so buildPalette must run on the same instance
 * first. Each entry holds {b, g, r, original index} in that order.
 */
package com.raltaria.creator.stickdraw;

// Neural-network colour quantizer that reduces RGB pixel data to a 256-entry palette.
final class ColorQuantizer {

    /**
     * During training, components are stored shifted left by 4 (×16), giving four fractional bits;
     * buildPalette shifts them back at the end.
     */
    protected static final int netbiasshift = 4;
    /**
     * biasRadius is the radius shifted left by 6, so 2048 gives a radius of 32.
     */
    protected static final int radiusbiasshift = 6;
    protected static final int radiusdec = 30;
    /**
     * alpha is a learning rate in units of 1/1024: at 1024 the chosen entry moves all the way onto
     * the sample.
     */
    protected static final int initalpha = 1024;
    private byte[] pixels;
    private int pixelBytes;
    private int sampleFactor;
    private int alphaDecrement;
    int[][] network;
    /**
     * netIndex[g] is the position in the green-sorted network where a search for green g starts.
     */
    int[] netIndex = new int[256];
    /**
     * Each sample decays every entry's freq, and the decayed amount moves into its bias, so
     * entries that seldom win build up bias.
     */
    private int[] bias = new int[256];
    private int[] freq = new int[256];
    /**
     * radPower[d] is the pull, out of 262144, on a neighbour d positions from the updated entry.
     */
    private int[] radPower = new int[32];

    ColorQuantizer(byte[] rgbPixels, int pixelLength, int sample) {
        pixels = rgbPixels;
        pixelBytes = pixelLength;
        sampleFactor = sample;
        network = new int[256][];
        for (int i = 0; i < 256; i++) {
            network[i] = new int[4];
            int[] p = network[i];
            // Seeds a grey ramp in the biased scale: entry i gets i×16 in every channel, e.g.
            // entry 255 gets 4080, which is 255 << 4.
            int value = (i << (netbiasshift + 8)) / 256;
            p[2] = value;
            p[1] = value;
            p[0] = value;
            freq[i] = 256;
            bias[i] = 0;
        }
    }

    // Returns the palette index whose colour is closest to (b, g, r), searching outward from netIndex[g].
    static int findClosest(ColorQuantizer quantizer, int b, int g, int r) {
        // Searches both ways from a start point in the green-sorted network. Each direction stops
        // once the green gap alone reaches the best total so far, because entries further out only
        // have larger green gaps. g must be in 0..255 to index netIndex.
        int up = quantizer.netIndex[g];
        int best = -1;
        // Distance is the sum of absolute channel differences; 1000 is above the largest possible
        // sum of 3 × 255 = 765.
        int bestd = 1000;
        int down = up - 1;
        while (up < 256 || down >= 0) {
            if (up < 256) {
                int[] p = quantizer.network[up];
                int dist = p[1] - g;
                if (dist >= bestd) {
                    up = 256;
                } else {
                    up++;
                    if (dist < 0) {
                        dist = -dist;
                    }
                    int diff = p[0] - b;
                    if (diff < 0) {
                        diff = -diff;
                    }
                    // Red is added only while the partial green-plus-blue sum is still below
                    // bestd, which skips work for entries that cannot win.
                    dist += diff;
                    if (dist < bestd) {
                        diff = p[2] - r;
                        if (diff < 0) {
                            diff = -diff;
                        }
                        dist += diff;
                        if (dist < bestd) {
                            bestd = dist;
                            // Slot 3 holds the entry's pre-sort index, the same position it has in
                            // the palette returned by buildPalette.
                            best = p[3];
                        }
                    }
                }
            }
            if (down >= 0) {
                int[] p = quantizer.network[down];
                int dist = g - p[1];
                if (dist >= bestd) {
                    down = -1;
                } else {
                    down--;
                    if (dist < 0) {
                        dist = -dist;
                    }
                    int diff = p[0] - b;
                    if (diff < 0) {
                        diff = -diff;
                    }
                    dist += diff;
                    if (dist < bestd) {
                        diff = p[2] - r;
                        if (diff < 0) {
                            diff = -diff;
                        }
                        dist += diff;
                        if (dist < bestd) {
                            bestd = dist;
                            best = p[3];
                        }
                    }
                }
            }
        }
        return best;
    }

    final byte[] buildPalette() {
        int i, j, alpha, radius, biasRadius, lengthCount, sampleFactorCount, samplepixels, delta, step;
        int[] p;
        int[] q;
        int bestbiasd, weight, bestpos, bestbiaspos, b, g, r;
        lengthCount = pixelBytes;
        // 1509 is 3 × 503, the largest stride used below; shorter inputs are sampled in full.
        if (lengthCount < 1509) {
            sampleFactor = 1;
        }
        // Heavier sampling slows the decay of alpha: sampleFactor 10 gives 30 + 9/3 = 33.
        alphaDecrement = 30 + (sampleFactor - 1) / 3;
        byte[] in = pixels;
        samplepixels = pixelBytes / (3 * sampleFactor);
        // For example, 30000 bytes with sampleFactor 10 gives 1000 samples and delta 10, so the
        // rates decay after every 10 samples, 100 times in all.
        delta = samplepixels / 100;
        alpha = initalpha;
        radius = 32;
        biasRadius = 2048;
        for (i = 0; i < 32; i++) {
            // With radius 32, radPower[0] is 1024 × 256 = 262144, a full pull. radPower[16] is
            // 1024 × 192 = 196608, three quarters of that.
            radPower[i] = alpha * (((radius * radius - (i * i)) << 8) / (radius * radius));
        }
        // Steps by a prime number of pixels that does not divide the byte length, so wrapping
        // scatters the visits. Multiplying by 3 keeps offsets on pixel boundaries when pixelBytes
        // is a multiple of 3.
        if (lengthCount < 1509) {
            step = 3;
        } else if ((lengthCount % 499) != 0) {
            step = 3 * 499;
        } else if ((lengthCount % 491) != 0) {
            step = 3 * 491;
        } else if ((lengthCount % 487) != 0) {
            step = 3 * 487;
        } else {
            step = 3 * 503;
        }
        sampleFactorCount = 0;
        i = 0;
        while (i < samplepixels) {

            b = (in[sampleFactorCount] & 0xff) << netbiasshift;
            g = (in[sampleFactorCount + 1] & 0xff) << netbiasshift;
            r = (in[sampleFactorCount + 2] & 0xff) << netbiasshift;
            j = Integer.MAX_VALUE;
            bestbiasd = Integer.MAX_VALUE;
            bestbiaspos = -1;
            bestpos = -1;

            // One pass finds two entries: the closest one, and the closest one after its bias is
            // subtracted. It also moves 1/1024 of every entry's freq into its bias.
            for (int k = 0; k < 256; k++) {
                p = network[k];
                int dist = p[0] - b;
                if (dist < 0) {
                    dist = -dist;
                }
                int gdist = p[1] - g;
                dist += gdist < 0 ? -gdist : gdist;
                int rdist = p[2] - r;
                dist += rdist < 0 ? -rdist : rdist;
                if (dist < j) {
                    j = dist;
                    bestpos = k;
                }

                int biasdist = dist - (bias[k] >> 12);
                if (biasdist < bestbiasd) {
                    bestbiasd = biasdist;
                    bestbiaspos = k;
                }

                int betafreq = (freq[k] >> 10);
                freq[k] -= betafreq;
                bias[k] += betafreq << 10;
            }
            // The closest entry gains frequency and loses bias, so the biased choice turns away
            // from frequent winners and training spreads across the palette.
            freq[bestpos] += 64;
            bias[bestpos] -= 65536;

            p = network[bestbiaspos];
            // Moves the biased choice toward the sample by alpha/1024 of the difference; e.g.
            // alpha 512, p[0] 1600 and b 1000 give 1600 − 300 = 1300.
            p[0] -= (alpha * (p[0] - b)) / initalpha;
            p[1] -= (alpha * (p[1] - g)) / initalpha;
            p[2] -= (alpha * (p[2] - r)) / initalpha;

            if (radius != 0) {
                // lo and hi are exclusive bounds clamped to -1 and 256, so neighbour indices stay
                // within 0..255.
                int lo = bestbiaspos - radius;
                if (lo < -1) {
                    lo = -1;
                }
                int hi = bestbiaspos + radius;
                if (hi > 256) {
                    hi = 256;
                }

                int m = 1;
                int x = bestbiaspos - 1;
                int y = bestbiaspos + 1;
                // Walks outward both ways at once; m is the distance from the updated entry, so
                // closer neighbours get the larger radPower weight.
                while ((y < hi) || (x > lo)) {
                    weight = radPower[m++];
                    if (y < hi) {
                        try {
                            p = network[y++];
                            p[0] -= (weight * (p[0] - b)) / 262144;
                            p[1] -= (weight * (p[1] - g)) / 262144;
                            p[2] -= (weight * (p[2] - r)) / 262144;
                        } catch (Exception e) {
                        }
                    }

                    if (x > lo) {
                        try {
                            p = network[x--];
                            p[0] -= (weight * (p[0] - b)) / 262144;
                            p[1] -= (weight * (p[1] - g)) / 262144;
                            p[2] -= (weight * (p[2] - r)) / 262144;
                        } catch (Exception e) {
                        }
                    }
                }
            }
            sampleFactorCount += step;
            // Subtracting pixelBytes wraps an offset past the end back near the start.
            if (sampleFactorCount >= lengthCount) {
                sampleFactorCount -= pixelBytes;
            }

            i++;
            // With fewer than 100 samples delta is 0; forcing it to 1 avoids a modulo by zero and
            // decays the rates after every sample.
            if (delta == 0) {
                delta = 1;
            }
            if (i % delta == 0) {
                alpha -= alpha / alphaDecrement;
                biasRadius -= biasRadius / radiusdec;
                // For example, biasRadius 2048 drops by 68 to 1980, so radius becomes 30; once
                // radius is 1 or less, neighbour updates stop.
                radius = biasRadius >> radiusbiasshift;
                if (radius <= 1) {
                    radius = 0;
                }

                for (int k = 0; k < radius; k++) {
                    radPower[k] = alpha * (((radius * radius - k * k) << 8) / (radius * radius));
                }
            }
        }
        for (i = 0; i < 256; i++) {
            // Drops the fractional bits to give 0..255, and slot 3 records each entry's index
            // before sorting moves it.
            network[i][0] >>= netbiasshift;
            network[i][1] >>= netbiasshift;
            network[i][2] >>= netbiasshift;
            network[i][3] = i;
        }
        int previouscol = 0;
        int startpos = 0;

        // Sort the network by green value and build the green-indexed lookup table.
        for (i = 0; i < 256; i++) {
            p = network[i];
            int smallval = p[1];
            int smallpos = i;
            for (j = i + 1; j < 256; j++) {
                q = network[j];
                if (q[1] < smallval) {
                    smallval = q[1];
                    smallpos = j;
                }
            }
            q = network[smallpos];
            if (i != smallpos) {
                j = q[0];
                q[0] = p[0];
                p[0] = j;
                j = q[1];
                q[1] = p[1];
                p[1] = j;
                j = q[2];
                q[2] = p[2];
                p[2] = j;
                j = q[3];
                q[3] = p[3];
                p[3] = j;
            }
            if (smallval != previouscol) {
                // When green changes, the previous green value points midway between the start of
                // its run and the start of this one. Skipped green values point to the start of
                // this run.
                netIndex[previouscol] = (startpos + i) >> 1;
                j = previouscol + 1;
                while (j < smallval) {
                    netIndex[j] = i;
                    j++;
                }
                previouscol = smallval;
                startpos = i;
            }
        }

        // The last run ends at 255, so it gets the midpoint with 255, and every higher green maps
        // to 255.
        netIndex[previouscol] = (startpos + 255) >> 1;
        j = previouscol + 1;
        while (j < 256) {
            netIndex[j] = 255;
            j++;
        }

        byte[] palette = new byte[768];
        int[] indexOfSortedPalette = new int[256];
        // Inverts slot 3 so the palette is written in pre-sort order, matching the indices
        // findClosest returns; each entry is three bytes in b, g, r order.
        for (i = 0; i < 256; i++) {
            indexOfSortedPalette[network[i][3]] = i;
        }
        int o = 0;
        for (j = 0; j < 256; j++) {
            i = indexOfSortedPalette[j];
            palette[o++] = (byte) (network[i][0]);
            palette[o++] = (byte) (network[i][1]);
            palette[o++] = (byte) (network[i][2]);
        }
        return palette;
    }
}
