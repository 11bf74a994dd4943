package com.norridor.hive.components.beans;

import java.util.Date;

/**
 * Immutable record of one comment left on a workflow step, with its author, time and outcome.
 */
public class WorkflowComment {

	private String username;
	private Date date;
	private String comment;
	private boolean accepted;
	private String stepName;

	/**
	 * @param username
	 * @param date
	 * @param comment
	 * @param accepted
	 * @param stepName
	 */
	public WorkflowComment(String username, Date date, String comment, boolean accepted, String stepName) {
		this.username = username;
		this.date = date;
		this.comment = comment;
		this.accepted = accepted;
		this.stepName = stepName;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @return the accepted
	 */
	public boolean isAccepted() {
		return accepted;
	}

	/**
	 * @return the stepName
	 */
	public String getStepName() {
		return stepName;
	}

}
