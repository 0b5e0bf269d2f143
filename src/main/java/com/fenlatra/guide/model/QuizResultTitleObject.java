/*
 * Mutable bean pairing a score with a result title. It has the same shape as QuizResultTextObject
 * but is a separate type, held in its own QuizObject list.
 */
package com.fenlatra.guide.model;

public class QuizResultTitleObject {
	
	/**
	 * Stored as text, with no range or numeric check.
	 */
	private String titleScore;
	private String titleText;
	
	
	public QuizResultTitleObject() {
		
	}


	public QuizResultTitleObject(String titleScore, String titleText) {
		super();
		this.titleScore = titleScore;
		this.titleText = titleText;
	}


	public String getTitleScore() {
		return titleScore;
	}


	public void setTitleScore(String titleScore) {
		this.titleScore = titleScore;
	}


	public String getTitleText() {
		return titleText;
	}


	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}


	@Override
	public String toString() {
		return "QuizResultTitleObject [titleScore=" + titleScore
				+ ", titleText=" + titleText + "]";
	}

}
