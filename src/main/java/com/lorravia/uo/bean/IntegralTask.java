/*
 * Holds one points-earning task as four strings: name, description, points and a done flag. Each
 * value is stored and returned unchanged.
 */
package com.lorravia.uo.bean;

/**
 * A task that earns points.
 */
public class IntegralTask {

    private String name;
    private String desc;
    /**
     * points is kept as text, so any sum or comparison of points needs a numeric parse first.
     */
    private String points;
    /**
     * "0" not done yet.
     */
    private String done;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getDone() {
        return done;
    }

    public void setDone(String done) {
        this.done = done;
    }
}
