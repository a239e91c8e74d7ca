/*
 * Creates a handler bound to the main looper; the connect argument is not stored.
 */
package com.valneno.sdkoffer;

import android.os.Handler;
import android.os.Looper;

final class PopupHandler extends Handler {
    PopupHandler(QuMiConnect connect) {
        super(Looper.getMainLooper());
    }
}
