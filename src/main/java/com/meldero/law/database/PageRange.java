package com.meldero.law.database;

/**
 * One page of rows: index is the zero-based page number, limit the rows per page. EntityHelper
 * turns it into LIMIT limit OFFSET index * limit.
 */
public class PageRange {
    private int index;
    private int limit;

    public PageRange(int index, int limit) {
        this.index = index;
        this.limit = limit;
    }

    public int getIndex() {
        return index;
    }

    public int getLimit() {
        return limit;
    }
}
