/*
 * Holds one questionnaire: its id, a questions string and a list of Questionnaire entries. The
 * accessors store and return the same references.
 */
package com.welrara.lorrodor.pojo;

import java.util.List;

public class Result {
	//问卷调查的ID
	private String id;
	private String questions;
	private List<Questionnaire> questionnaire;
	public String getId() {
		return id;
	}
	/**
	 * Returns null until setQuestionnaire has been called.
	 */
	public List<Questionnaire> getQuestionnaire() {
		return questionnaire;
	}
	public String getQuestions() {
		return questions;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setQuestionnaire(List<Questionnaire> questionnaire) {
		this.questionnaire = questionnaire;
	}
	public void setQuestions(String questions) {
		this.questions = questions;
	}
}
