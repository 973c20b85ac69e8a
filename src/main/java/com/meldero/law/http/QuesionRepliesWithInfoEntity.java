/*
 * Adds a QuestionInfo, held through a getter and setter, to the inherited reply data.
 */
package com.meldero.law.http;

public class QuesionRepliesWithInfoEntity extends QuesionRepliesEntity {
	protected QuestionInfo info;

	public QuestionInfo getInfo() {
		return info;
	}

	public void setInfo(QuestionInfo info) {
		this.info = info;
	}
	
	
}
