package com.dorvivex.yh.pojo;

import java.util.List;

/**
 * Technician ranking: the ranked list, and the logged-in technician's own entry (may be null).
 */
public class RankingList {
    public List<Worker> list;
    /**
     * May be null, so check it before showing the technician's own rank.
     */
    public Worker myself;
}
