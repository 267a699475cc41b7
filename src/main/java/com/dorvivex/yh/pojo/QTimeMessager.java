package com.dorvivex.yh.pojo;

import java.util.List;

/**
 * Bus event carrying the hourly slots picked on the leave screen.
 */
public class QTimeMessager {
    /**
     * Otto hands subscribers the same event object, so they see the very list the poster filled
     * in.
     */
    public List<QTime> itemlists;
}
