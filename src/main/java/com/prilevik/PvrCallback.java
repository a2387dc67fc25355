/*
 * A one-method listener that receives event data as a Bundle.
 */
package com.prilevik;

import android.os.Bundle;

public interface PvrCallback {
    void onEventChanged(Bundle data);
}
