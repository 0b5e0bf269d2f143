/*
 * Mutable bean for one quiz question: a numeric id, its text and its list of
 * QuizQuestionAnswerObject choices. The full constructor and the setters assign values as passed
 * and keep the caller's list reference.
 */
package com.fenlatra.guide.model;

import java.util.List;

public class QuizQuestionObject {

	/**
	 * Defaults to 0 under the no-arg constructor; nothing here checks that ids are unique or
	 * positive.
	 */
	private int quizQuestionId;
	private String quizQuestionText;

	private List<QuizQuestionAnswerObject> quizQuestionAnswers;

	public QuizQuestionObject() {
		
	}

	public QuizQuestionObject(int quizQuestionId, String quizQuestionText,
			List<QuizQuestionAnswerObject> quizQuestionAnswers) {
		super();
		this.quizQuestionId = quizQuestionId;
		this.quizQuestionText = quizQuestionText;
		this.quizQuestionAnswers = quizQuestionAnswers;
	}

	public int getQuizQuestionId() {
		return quizQuestionId;
	}

	public void setQuizQuestionId(int quizQuestionId) {
		this.quizQuestionId = quizQuestionId;
	}

	public String getQuizQuestionText() {
		return quizQuestionText;
	}

	public void setQuizQuestionText(String quizQuestionText) {
		this.quizQuestionText = quizQuestionText;
	}

	/**
	 * Returns the stored list, not a copy, so edits made by the caller change this question.
	 */
	public List<QuizQuestionAnswerObject> getQuizQuestionAnswers() {
		return quizQuestionAnswers;
	}

	public void setQuizQuestionAnswers(
			List<QuizQuestionAnswerObject> quizQuestionAnswers) {
		this.quizQuestionAnswers = quizQuestionAnswers;
	}

	@Override
	public String toString() {
		return "QuizQuestionObject [quizQuestionId=" + quizQuestionId
				+ ", quizQuestionText=" + quizQuestionText
				+ ", quizQuestionAnswers=" + quizQuestionAnswers + "]";
	}

}
