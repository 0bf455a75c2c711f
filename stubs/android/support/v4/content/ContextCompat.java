/*
 * Stand-in for the support library's ContextCompat, which no registry serves in a version that
 * has it. Only the call this app makes; it hands on to the framework.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    /**
     * No null check; the library throws on null.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
