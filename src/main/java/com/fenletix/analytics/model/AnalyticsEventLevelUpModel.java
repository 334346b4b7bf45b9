/*
 * Adds three string fields, each empty by default, to the inherited user event model.
 */
package com.fenletix.analytics.model;

/**
 * Level-up event that records the previous levels.
 */
public class AnalyticsEventLevelUpModel extends AnalyticsEventUserModel {

    public String $zhanli = ""; //战力
    public String $pre_lev = ""; //上一等级
    public String $pre_vip_lev = ""; //上一VIP等级

}
