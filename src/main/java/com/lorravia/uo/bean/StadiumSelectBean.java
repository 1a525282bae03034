/*
 * Carries one court's id, name and type together with its list of StadiumSelectPrice cells, so the
 * booking grid data nests by court first and by time second.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * One court of a venue with its slots for the day (daySource, one per time row).
 */
public class StadiumSelectBean {
    private String fieldId;
    private String fieldName;
    private String fieldType;
    /**
     * Held by reference and null until set; nothing here sorts it, so row order is the order in
     * which it was filled.
     */
    private List<StadiumSelectPrice> daySource;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public List<StadiumSelectPrice> getDaySource() {
        return daySource;
    }

    public void setDaySource(List<StadiumSelectPrice> daySource) {
        this.daySource = daySource;
    }
}
