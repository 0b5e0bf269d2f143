/*
 * Holds one poll answer's text and its vote count as a mutable bean. Values come in through the
 * full constructor or the setters and are stored without any check.
 */
package com.fenlatra.guide.model;

public class PollAnswerObject {

	private String pollAnswer;
	/**
	 * Defaults to 0 under the no-arg constructor; any int is kept as given, negative values
	 * included.
	 */
	private int pollAnswerVotes;

	public PollAnswerObject() {

	}

	public PollAnswerObject(String pollAnswer,
			int pollAnswerVotes) {
		super();
		this.pollAnswer = pollAnswer;
		this.pollAnswerVotes = pollAnswerVotes;
	}

	public String getPollAnswer() {
		return pollAnswer;
	}

	public void setPollAnswer(String pollAnswer) {
		this.pollAnswer = pollAnswer;
	}

	public int getPollAnswerVotes() {
		return pollAnswerVotes;
	}

	public void setPollAnswerVotes(int pollAnswerVotes) {
		this.pollAnswerVotes = pollAnswerVotes;
	}

	@Override
	public String toString() {
		return "PollAnswerObject [pollAnswer=" + pollAnswer
				+ ", pollAnswerVotes=" + pollAnswerVotes + "]";
	}

}
