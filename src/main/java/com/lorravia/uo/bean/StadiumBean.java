/*
 * Groups an int period, a list of strings and a list of StadiumSelectBean items behind direct
 * getters and setters. Both lists are stored and returned by reference and are null until set,
 * while period starts at 0.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class StadiumBean {

    private int period;
    private List<String> operationTimes;
    private List<StadiumSelectBean> array;

    public List<StadiumSelectBean> getArray() {
        return array;
    }

    public List<String> getOperationTimes() {
        return operationTimes;
    }

    public int getPeriod() {
        return period;
    }

    public void setArray(List<StadiumSelectBean> array) {
        this.array = array;
    }

    public void setOperationTimes(List<String> operationTimes) {
        this.operationTimes = operationTimes;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
