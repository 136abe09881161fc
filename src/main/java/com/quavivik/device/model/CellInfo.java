/*
 * Holds an area code, a cell id and neighbouring cells as a CellLocation. Only the two ints go
 * into the notifier bundle, as "lac" and "cid".
 */
package com.quavivik.device.model;

import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;

import java.util.List;

public class CellInfo extends CellLocation{
    public int locationAreaCode;
    public int cellId;
    public List<NeighboringCellInfo> neighboringCells;

    @Override
    public void fillInNotifierBundle(Bundle bundle) {
        bundle.putInt("lac", locationAreaCode);
        bundle.putInt("cid", cellId);
    }

    @Override
    public boolean isEmpty() {
        // A cell whose area code and id are both 0 also reads as empty.
        return locationAreaCode == 0 && cellId == 0;
    }

    @Override
    public void setStateInvalid() {
        locationAreaCode = 0;
        cellId = 0;
    }
}
