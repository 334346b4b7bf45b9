/*
 * An immutable pair of two strings, set once in the constructor and read through getters; nothing
 * here checks that the group has an icon.
 */
package com.fenletix.plugin.permisson;

/**
 * One permission shown in GSPermissionDialog: its group (e.g. "CAMERA", which names the icon
 * fenletix_camera) and the name shown under the icon.
 */
public class GSPermissionInfo {
    private final String group;
    private final String cname;

    public GSPermissionInfo(String group, String cname) {
        this.group = group;
        this.cname = cname;
    }

    public String getGroup() {
        return group;
    }

    public String getCname() {
        return cname;
    }
}
