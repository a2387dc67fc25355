package com.prilevik.tobservice.enums;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PBS_WifiDisplayModelTest {

    @Test
    public void goesThroughParcelAndJson() {
        PBS_WifiDisplayModel model = new PBS_WifiDisplayModel("aa:bb:cc", "Living room TV", true, false, true,
                PBS_WifiDisplayModel.STATUS_CONNECTED, "connected", "Miracast sink");

        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Reading starts at the current position, which is the end after writing.
        parcel.setDataPosition(0);
        // The toString text stands for the fields; both round trips must keep all of it.
        assertEquals(model.toString(), PBS_WifiDisplayModel.CREATOR.createFromParcel(parcel).toString());
        parcel.recycle();

        assertEquals(model.toString(), new PBS_WifiDisplayModel().fromJson(model.toJson()).toString());
    }
}
