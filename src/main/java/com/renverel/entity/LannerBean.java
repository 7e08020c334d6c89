/*
 * A data holder for one carousel slide, keeping the image URL, the linking value and the title
 * through plain getters and setters.
 */
package com.renverel.entity;

/**
 * 轮播图数据
 */
public class LannerBean {
	private String imageUrl;
	private String imageLinking;
	private String imageTitle;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageLinking() {
		return imageLinking;
	}

	public void setImageLinking(String imageLinking) {
		this.imageLinking = imageLinking;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}
}
