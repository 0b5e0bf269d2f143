package com.fenlatra.guide.model;

/**
 * One answer choice. The no-arg constructor leaves it marked incorrect. Nothing here limits how
 * many answers of a question are marked correct.
 */
public class QuizQuestionAnswerObject {

	private String quizQestionAnsText;

	private boolean quizQuestionAnsCorrect;

	public QuizQuestionAnswerObject() {
	
	}

	public QuizQuestionAnswerObject(String quizQestionAnsText,
			boolean quizQuestionAnsCorrect) {
		super();
		this.quizQestionAnsText = quizQestionAnsText;
		this.quizQuestionAnsCorrect = quizQuestionAnsCorrect;
	}

	public String getQuizQestionAnsText() {
		return quizQestionAnsText;
	}

	public void setQuizQestionAnsText(String quizQestionAnsText) {
		this.quizQestionAnsText = quizQestionAnsText;
	}

	public boolean isQuizQuestionAnsCorrect() {
		return quizQuestionAnsCorrect;
	}

	public void setQuizQuestionAnsCorrect(boolean quizQuestionAnsCorrect) {
		this.quizQuestionAnsCorrect = quizQuestionAnsCorrect;
	}

	@Override
	public String toString() {
		return "QuizQuestionAnswersObject [quizQestionAnsText="
				+ quizQestionAnsText + ", quizQuestionAnsCorrect="
				+ quizQuestionAnsCorrect + "]";
	}

}
