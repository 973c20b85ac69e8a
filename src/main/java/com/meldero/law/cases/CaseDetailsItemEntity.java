package com.meldero.law.cases;

import java.util.List;

/**
 * A case with its content and logs (ViewCaseDetailsResponse).
 */
public class CaseDetailsItemEntity extends CaseItemEntity {

	private String content;
	private List<CaseLog> caseLogs;// 案件日志

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<CaseLog> getCaseLogs() {
		return caseLogs;
	}

	public void setCaseLogs(List<CaseLog> caseLogs) {
		this.caseLogs = caseLogs;
	}
}
