/*
 * Mutable bean for one answer choice: its text and a flag marking it as correct. Values are stored
 * as passed, and nothing limits how many answers of a question carry the flag.
 */
package com.fenlatra.guide.model;

public class QuizQuestionAnswerObject {

	private String quizQuestionAnsText;

	/**
	 * False when built with the no-arg constructor, so an answer counts as wrong until it is set.
	 */
	private boolean quizQuestionAnsCorrect;

	public QuizQuestionAnswerObject() {
	
	}

	public QuizQuestionAnswerObject(String quizQuestionAnsText,
			boolean quizQuestionAnsCorrect) {
		super();
		this.quizQuestionAnsText = quizQuestionAnsText;
		this.quizQuestionAnsCorrect = quizQuestionAnsCorrect;
	}

	public String getQuizQuestionAnsText() {
		return quizQuestionAnsText;
	}

	public void setQuizQuestionAnsText(String quizQuestionAnsText) {
		this.quizQuestionAnsText = quizQuestionAnsText;
	}

	public boolean isQuizQuestionAnsCorrect() {
		return quizQuestionAnsCorrect;
	}

	public void setQuizQuestionAnsCorrect(boolean quizQuestionAnsCorrect) {
		this.quizQuestionAnsCorrect = quizQuestionAnsCorrect;
	}

	@Override
	public String toString() {
		return "QuizQuestionAnswersObject [quizQuestionAnsText="
				+ quizQuestionAnsText + ", quizQuestionAnsCorrect="
				+ quizQuestionAnsCorrect + "]";
	}

}
