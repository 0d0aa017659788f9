/*
 * Hands out sequence numbers 0, 1, 2 and so on from one static counter.
 */
package com.zenlanor.elegant.download;

public final class DownloadIdGenerator extends DownloadRegistry {
    private static boolean enabled = false;
    private static  int counter = 0;

    public static int nextId() {
        int i = counter;
        counter = i + 1;
        return i;
    }
}
