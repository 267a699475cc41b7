package com.dorvivex.yh.pojo;

/**
 * A named on/off condition shown as a toggle button.
 */
public class ToggleFlag {
    /**
     * name has no setter here; after creation, only flag can be changed through methods.
     */
    private String name;
    private boolean flag;

    public String getName() {
        return name;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
