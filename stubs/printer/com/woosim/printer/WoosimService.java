package com.woosim.printer;

import android.os.Handler;
import android.util.Log;

/**
 * Stand-in for the printer vendor's library, which is not part of this build. It has only what
 * the print screens call: they hand every block of bytes the printer sends back over Bluetooth to
 * processRcvData. This stand-in does not decode those bytes (status replies, card-reader data):
 * it logs how many arrived and drops them, and it posts nothing to the handler.
 */
public class WoosimService {
    private static final String TAG = "WoosimService";

    /** The handler is the screen's; this stand-in does not post to it. */
    public WoosimService(Handler handler) {
    }

    /** Takes the first {@code length} bytes of {@code data} from the printer and drops them. */
    public void processRcvData(byte[] data, int length) {
        if (data == null || length <= 0) {
            return;
        }
        Log.d(TAG, "dropped " + Math.min(length, data.length) + " bytes from the printer");
    }
}
