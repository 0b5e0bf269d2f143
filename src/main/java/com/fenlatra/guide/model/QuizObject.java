/*
 * Mutable bean for a whole quiz: title, update text, intro and image as Strings, plus separate
 * lists of questions, result titles and result texts. The constructor and setters assign each
 * argument as passed, keeping list references rather than copies and accepting null. The no-arg
 * constructor leaves all seven fields null. Nothing here links a result title to a result text, or
 * a score to the questions, so any such matching happens outside this class.
 */
package com.fenlatra.guide.model;

import java.util.List;

public class QuizObject {

	private String quizQuestionTitle;
	private String quizUpdated;
	private String quizQuestionIntro;
	private String quizQuestionImage;

	/**
	 * Question order is whatever order the supplied list has; this class neither sorts nor numbers
	 * it.
	 */
	private List<QuizQuestionObject> quizQuestions;
	/**
	 * This list and quizResultTextObjects are held independently, so their sizes and order need
	 * not match.
	 */
	private List<QuizResultTitleObject> quizResultTitleObjects;
	private List<QuizResultTextObject> quizResultTextObjects;

	public QuizObject() {

	}

	public QuizObject(String quizQuestionTitle, String quizUpdated,
			String quizQuestionIntro, String quizQuestionImage,
			List<QuizQuestionObject> quizQuestions,
			List<QuizResultTitleObject> quizResultTitleObjects,
			List<QuizResultTextObject> quizResultTextObjects) {
		super();
		this.quizQuestionTitle = quizQuestionTitle;
		this.quizUpdated = quizUpdated;
		this.quizQuestionIntro = quizQuestionIntro;
		this.quizQuestionImage = quizQuestionImage;
		this.quizQuestions = quizQuestions;
		this.quizResultTitleObjects = quizResultTitleObjects;
		this.quizResultTextObjects = quizResultTextObjects;
	}

	public String getQuizQuestionTitle() {
		return quizQuestionTitle;
	}

	public void setQuizQuestionTitle(String quizQuestionTitle) {
		this.quizQuestionTitle = quizQuestionTitle;
	}

	public String getQuizUpdated() {
		return quizUpdated;
	}

	public void setQuizUpdated(String quizUpdated) {
		this.quizUpdated = quizUpdated;
	}

	public String getQuizQuestionIntro() {
		return quizQuestionIntro;
	}

	public void setQuizQuestionIntro(String quizQuestionIntro) {
		this.quizQuestionIntro = quizQuestionIntro;
	}

	public String getQuizQuestionImage() {
		return quizQuestionImage;
	}

	public void setQuizQuestionImage(String quizQuestionImage) {
		this.quizQuestionImage = quizQuestionImage;
	}

	public List<QuizQuestionObject> getQuizQuestions() {
		return quizQuestions;
	}

	public void setQuizQuestions(List<QuizQuestionObject> quizQuestions) {
		this.quizQuestions = quizQuestions;
	}

	public List<QuizResultTitleObject> getQuizResultTitleObjects() {
		return quizResultTitleObjects;
	}

	public void setQuizResultTitleObjects(
			List<QuizResultTitleObject> quizResultTitleObjects) {
		this.quizResultTitleObjects = quizResultTitleObjects;
	}

	public List<QuizResultTextObject> getQuizResultTextObjects() {
		return quizResultTextObjects;
	}

	public void setQuizResultTextObjects(
			List<QuizResultTextObject> quizResultTextObjects) {
		this.quizResultTextObjects = quizResultTextObjects;
	}

	/**
	 * Also concatenates every list, which calls toString on each QuizQuestionObject and on down to
	 * each answer; a null list prints as "null".
	 */
	@Override
	public String toString() {
		return "QuizObject [quizQuestionTitle=" + quizQuestionTitle
				+ ", quizUpdated=" + quizUpdated + ", quizQuestionIntro="
				+ quizQuestionIntro + ", quizQuestionImage="
				+ quizQuestionImage + ", quizQuestions=" + quizQuestions
				+ ", quizResultTitleObjects=" + quizResultTitleObjects
				+ ", quizResultTextObjects=" + quizResultTextObjects + "]";
	}

}
