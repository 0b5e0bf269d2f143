/*
 * Mutable bean pairing a result score with the text shown for it; both are plain Strings set
 * through the constructor or the setters.
 */
package com.fenlatra.guide.model;

public class QuizResultTextObject {
	
	/**
	 * A String, not a number, so any numeric comparison needs the caller to parse it first.
	 */
	private String resultScore;
	private String resultText;
	
	public QuizResultTextObject() {
		
	}

	public QuizResultTextObject(String resultScore, String resultText) {
		super();
		this.resultScore = resultScore;
		this.resultText = resultText;
	}

	public String getResultScore() {
		return resultScore;
	}

	public void setResultScore(String resultScore) {
		this.resultScore = resultScore;
	}

	public String getResultText() {
		return resultText;
	}

	public void setResultText(String resultText) {
		this.resultText = resultText;
	}

	@Override
	public String toString() {
		return "QuizResultTextObject [resultScore=" + resultScore
				+ ", resultText=" + resultText + "]";
	}

}
