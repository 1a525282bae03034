/*
 * Bundles a list of ReviewRatingBean entries with the reviewId they belong to, as a plain holder
 * with getters and setters.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class SubmitRatingBean {
	private List<ReviewRatingBean> ratings;
	private String reviewId;

	public List<ReviewRatingBean> getRatings() {
		return ratings;
	}
	public String getReviewId() {
		return reviewId;
	}
	public void setRatings(List<ReviewRatingBean> ratings) {
		this.ratings = ratings;
	}
	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}
}
