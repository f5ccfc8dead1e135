/*
 * Holds one constellation: the name and icon for the grid, plus today's fortune fields, which are
 * filled in later from the server reply. The get...Count methods return the ratio strings as
 * percentages.
 */
package com.kc.openset.bean;

/**
 * 星座数据实体：网格中的名称、图标，以及详情页显示的今日运势
 */
public class ConstellationItem {

    public String name;//星座名称
    public int iconRes;//图标资源id

    public String allRatio;//综合指数 0..100
    public String workRatio;//工作指数
    public String moneyRatio;//财运指数
    public String loveRatio;//爱情指数
    public String color;//幸运色
    public String summary;//今日概述
    public int number;//幸运数字

    public ConstellationItem(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    /**
     * Appends a percent sign to the stored text, so "85" becomes "85%".
     */
    public String getAllCount() {
        return allRatio + "%";
    }

    public String getWorkCount() {
        return workRatio + "%";
    }

    public String getMoneyCount() {
        return moneyRatio + "%";
    }

    public String getLoveCount() {
        return loveRatio + "%";
    }
}
