package com.dorvivex.yh.pojo;

import java.io.Serializable;

/**
 * One hour of a technician's day as listed on the leave screen: the day (yyyyMMdd), the hour,
 * the sticky header it sits under and its kind ("2" leave, "3" leave that can't be cancelled).
 */
public class Vacate implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The day as yyyyMMdd text, compared as a string.
     */
    private String data;
    private String quantum;
    /**
     * Hours that share a headerId are listed under the same sticky header.
     */
    private int headerId;
    /**
     * "2" is leave that can still be cancelled; "3" is leave that can't be.
     */
    private String model;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getQuantum() {
        return quantum;
    }

    public void setQuantum(String quantum) {
        this.quantum = quantum;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
