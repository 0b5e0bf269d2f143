/*
 * Mutable bean for a poll: four text fields plus a list of PollAnswerObject entries. The full
 * constructor and the setters store references as passed, with no checks, so null or empty values
 * are kept. The no-arg constructor leaves every field null.
 */
package com.fenlatra.guide.model;

import java.util.List;

public class PollObject {

	private String pollTitle;
	/**
	 * Kept as a String, so no date parsing or format check happens here.
	 */
	private String pollUpdated;
	private String pollIntro;
	private String pollImage;
	private List<PollAnswerObject> _pollAnswers;

	public PollObject() {

	}

	public PollObject(String pollTitle, String pollUpdated, String pollIntro,
			String pollImage, List<PollAnswerObject> _pollAnswers) {
		super();
		this.pollTitle = pollTitle;
		this.pollUpdated = pollUpdated;
		this.pollIntro = pollIntro;
		this.pollImage = pollImage;
		this._pollAnswers = _pollAnswers;
	}

	public String getPollTitle() {
		return pollTitle;
	}

	public void setPollTitle(String pollTitle) {
		this.pollTitle = pollTitle;
	}

	public String getPollUpdated() {
		return pollUpdated;
	}

	public void setPollUpdated(String pollUpdated) {
		this.pollUpdated = pollUpdated;
	}

	public String getPollIntro() {
		return pollIntro;
	}

	public void setPollIntro(String pollIntro) {
		this.pollIntro = pollIntro;
	}

	public String getPollImage() {
		return pollImage;
	}

	public void setPollImage(String pollImage) {
		this.pollImage = pollImage;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this poll and in
	 * its toString.
	 */
	public List<PollAnswerObject> get_pollAnswers() {
		return _pollAnswers;
	}

	public void set_pollAnswers(List<PollAnswerObject> _pollAnswers) {
		this._pollAnswers = _pollAnswers;
	}

	@Override
	public String toString() {
		return "PollObject [pollTitle=" + pollTitle + ", pollUpdated="
				+ pollUpdated + ", pollIntro=" + pollIntro + ", pollImage="
				+ pollImage + ", _pollAnswers=" + _pollAnswers + "]";
	}

}
