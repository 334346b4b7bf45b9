/*
 * Plain mutable holder for a game role's server, identity, level, timing, money, party, power,
 * profession and VIP data. Only the server id and name and the role id, name and level have
 * getters; the other fields are write-only here. Unset int and long fields read as 0 and unset
 * Strings as null. When the object goes through GsonUtils.toJson, Gson reads the fields directly,
 * so fields without getters are included too. Gson's defaults leave out fields that are still
 * null.
 */
package com.gs.sdk.params;

/**
 * The game's role, uploaded through GSUser.uploadRole.
 */
public class RoleParams {
    /**
     * Only written through setDataType; no value range is checked.
     */
    private int dataType;
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Kept as text, so whatever level format the caller passes is stored unchanged.
     */
    private String roleLevel;
    /**
     * Stored exactly as given; no time unit is fixed or converted here.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    /**
     * An int, so amounts above 2147483647 cannot be held.
     */
    private int moneyNum;
    private int roleGender;
    private String partyID;
    private String partyMasterID;
    private String partyMasterName;
    private String partyName;
    /**
     * Text like roleLevel, so large or formatted values pass through without conversion.
     */
    private String power;
    private String professionID;
    private String professionName;
    private String vip;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public void setPartyMasterID(String partyMasterID) {
        this.partyMasterID = partyMasterID;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setProfessionID(String professionID) {
        this.professionID = professionID;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
