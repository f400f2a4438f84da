/*
 * Holds one match account entry, with snake_case fields and matching snake_case accessors: the
 * match name, the match id and the VIP valid days, all as strings.
 */
package com.welrara.lorrodor.pojo;

public class QueryAccountsBean extends RootPojo {
    private String match_name;
    private String vip_valid_days;
    private String match_id;

    public String getMatch_id() {
        return this.match_id;
    }

    public String getMatch_name() {
        return this.match_name;
    }

    /**
     * The valid days come back as a string. Callers parse it before comparing or counting.
     */
    public String getVip_valid_days() {
        return this.vip_valid_days;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public void setMatch_name(String match_name) {
        this.match_name = match_name;
    }

    public void setVip_valid_days(String vip_valid_days) {
        this.vip_valid_days = vip_valid_days;
    }
}
