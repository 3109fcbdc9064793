/*
 * Stand-in for Play Games' row view over a DataHolder.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.data.DataBufferRef;
import com.google.android.gms.common.data.DataHolder;

public class zzq extends DataBufferRef
{
    public zzq(DataHolder dataHolder, int dataRow)
    {
        super(dataHolder, dataRow);
    }

    /**
     * The row's int in the column, or defaultValue where the column is absent or null.
     */
    protected final int zzq(String column, int defaultValue)
    {
        return hasColumn(column) && !hasNull(column) ? getInteger(column) : defaultValue;
    }
}
