package com.quavivik.device.model;

import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;

import java.util.List;

/**
 * Cell data filled by DeviceInfo.getCellInfo; for CDMA the two ints carry network ID and base
 * station ID.
 */
public class CellInfo extends CellLocation{
    public int locationAreaCode;
    public int cellId;
    public List<NeighboringCellInfo> neighboringCells;
}
