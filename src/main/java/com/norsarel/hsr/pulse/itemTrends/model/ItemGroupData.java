package com.norsarel.hsr.pulse.itemTrends.model;

/**
 * An item group as offered in the item trends spinner: its name and id.
 */
public class ItemGroupData {

    private final String groupName;
    private final int groupId;

    /**
     * Both values are set once here and never change.
     */
    public ItemGroupData(String groupName, int groupId) {
        this.groupName = groupName;
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
