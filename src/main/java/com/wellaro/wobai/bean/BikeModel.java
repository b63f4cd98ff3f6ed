/*
 * Holds one bike record as public fields: a numeric id, coordinates and distance, string
 * identifiers and status, and an integer low_voltage flag, with a toString for logging.
 */
package com.wellaro.wobai.bean;

public class BikeModel {
    public int id;
    public String number;
    public String remark;
    public double lat;
    public double lng;
    public String status;
    public String device;
    public String member_id;
    public double distance;
    public String battery;
    public String journey;
    public int low_voltage;

    @Override
    public String toString() {
        // Joins the fields as name=value pairs. String fields are wrapped in single quotes, and a
        // null one prints as 'null'.
        return "BikeModel{" +
                "id=" + id +
                ", number='" + number + '\'' +
                ", remark='" + remark + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", status='" + status + '\'' +
                ", device='" + device + '\'' +
                ", member_id='" + member_id + '\'' +
                ", distance=" + distance +
                ", battery='" + battery + '\'' +
                ", journey='" + journey + '\'' +
                '}';
    }
}
