package com.lorravia.uo.bean;

/**
 * One rating submitted with a review (see SubmitRatingBean). No caller reads its fields yet.
 */
public class ReviewRatingBean {
}
