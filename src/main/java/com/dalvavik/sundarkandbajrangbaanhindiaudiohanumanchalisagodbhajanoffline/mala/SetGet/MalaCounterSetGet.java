/*
 * Holds one row of the mala table as SQDataSource reads it: the row id plus five text columns, set
 * once in the constructor and never changed. The counts stay strings as stored, so callers parse
 * them before doing arithmetic.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.SetGet;

/**
 * One saved mala: its name, bead count, completed malas, total beads and beads per mala.
 */
public class MalaCounterSetGet {
    private final Integer mala_id;
    private final String mala_name, mala_count, my_malacount, mala_totalcount, mala_beads;

    /**
     * Arguments follow the table's column order, which SQDataSource relies on when it builds rows
     * by column index.
     */
    public MalaCounterSetGet(Integer id, String name, String count, String myMalaCount, String totalCount, String beads) {
        mala_id = id;
        mala_name = name;
        mala_count = count;
        my_malacount = myMalaCount;
        mala_totalcount = totalCount;
        mala_beads = beads;
    }

    public Integer getMala_id() {
        return mala_id;
    }

    public String getMala_name() {
        return mala_name;
    }

    public String getMala_count() {
        return mala_count;
    }

    public String getMy_malacount() {
        return my_malacount;
    }

    public String getMala_totalcount() {
        return mala_totalcount;
    }

    public String getMala_beads() {
        return mala_beads;
    }
}
