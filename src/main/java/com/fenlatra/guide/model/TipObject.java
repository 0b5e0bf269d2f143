package com.fenlatra.guide.model;

/**
 * The tip of the week. tipUpdated is raw text and is never parsed here. The no-arg constructor
 * leaves every field null.
 */
public class TipObject {

	private String tipTitle;
	private String tipImage;
	private String tipUpdated;
	private String tipText;

	public TipObject() {

	}

	public String getTipTitle() {
		return tipTitle;
	}

	public void setTipTitle(String tipTitle) {
		this.tipTitle = tipTitle;
	}

	public void setTipImage(String tipImage) {
		this.tipImage = tipImage;
	}

	public void setTipUpdated(String tipUpdated) {
		this.tipUpdated = tipUpdated;
	}

	public String getTipText() {
		return tipText;
	}

	public void setTipText(String tipText) {
		this.tipText = tipText;
	}

}
