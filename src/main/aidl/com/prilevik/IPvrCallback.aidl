package com.prilevik;

import android.os.Bundle;

interface IPvrCallback {
    void onEventChanged(in Bundle data);
}
