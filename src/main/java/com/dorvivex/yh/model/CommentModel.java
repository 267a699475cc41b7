package com.dorvivex.yh.model;

/**
 * The comment model CommentFragment is injected with (one per app, YhModule provides it). The
 * comment lists themselves come from ProjectInfoModel.
 */
public class CommentModel {

    /**
     * Holds no state, so sharing one instance needs no locking.
     */
    public CommentModel() {
    }
}
