/*
 * Wraps one area name, reachable through the public Name field or its accessors, and prints as
 * AreaEntity [Name=value].
 */
package com.lorravia.uo.bean;

public class AreaEntity {

    public String Name;


    public AreaEntity() {
        super();
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public String toString() {
        return "AreaEntity [Name=" + Name + "]";
    }

    public AreaEntity(String name) {
        super();
        Name = name;
    }

}
