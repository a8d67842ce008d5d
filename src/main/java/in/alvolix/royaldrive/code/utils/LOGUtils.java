/*
 * LOGD accepts a tag and a message and discards both, producing no output.
 */
package in.alvolix.royaldrive.code.utils;

public final class LOGUtils {

    public static void LOGD(final String TAG, String message) {
    }
}
