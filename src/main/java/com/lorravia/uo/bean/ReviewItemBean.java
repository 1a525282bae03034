package com.lorravia.uo.bean;

/**
 * One side's review of a class-hour report (student or coach). No caller reads its fields yet.
 */
public class ReviewItemBean {
}
