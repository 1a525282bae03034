package com.lorravia.uo.bean;

/**
 * The review returned after a course comment is published. No caller reads its fields yet.
 */
public class ReviewBean {
}
