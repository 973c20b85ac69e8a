package com.meldero.law.im.ui.adapter;

import com.meldero.law.im.interfaces.IMessageHelper;

/**
 * Base for messages that carry a local file, such as images and audio. Subclasses read the path
 * from their own content JSON.
 */
public abstract class TypedFileMessage extends TypedMessageV3 {

	private String filePath;

	public TypedFileMessage() {
		super();
	}

	public TypedFileMessage(IMessageHelper.PNCMessage pncMessage) {
		super(pncMessage);
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

}
