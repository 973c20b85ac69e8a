/*
 * Pairs a FileSelector with a FileSelectorAttr, which holds one picker entry's icon resource id
 * and title. Either part may be absent: the no-argument constructor sets neither, and the
 * one-argument constructor sets only the attributes. Callers therefore need to check
 * getFileSelector for null before using the selector.
 */
package com.meldero.law.im.ui.adapter;

import com.meldero.law.fileselector.FileSelector;

public class ItemFileMessagePicker
{
	private FileSelector fileSelector;

	private FileSelectorAttr fileSelectorAttr;

	public ItemFileMessagePicker()
	{
		;
	}

	public ItemFileMessagePicker(FileSelectorAttr fileMessagePicker)
	{
		this.fileSelectorAttr = fileMessagePicker;
	}

	public ItemFileMessagePicker(FileSelector fileSelctor, FileSelectorAttr fileSelectorAttr)
	{
		this.fileSelector = fileSelctor;
		this.fileSelectorAttr = fileSelectorAttr;
	}

	public FileSelector getFileSelector()
	{
		return fileSelector;
	}

	public void setFileSelector(FileSelector fileSelector)
	{
		this.fileSelector = fileSelector;
	}

	public FileSelectorAttr getFlieSelectorAttr()
	{
		return fileSelectorAttr;
	}

	public void setFileSelectorAttr(FileSelectorAttr fileSelectorAttr)
	{
		this.fileSelectorAttr = fileSelectorAttr;
	}

	/**
	 * Display attributes for one picker entry; the no-argument constructor leaves imageResId at 0
	 * and pickerTitle null until the setters run.
	 */
	public static class FileSelectorAttr
	{
		private int imageResId;

		private String pickerTitle;

		public FileSelectorAttr()
		{
			;
		}

		public FileSelectorAttr(int imageResId, String pickerTitle)
		{
			this.imageResId = imageResId;
			this.pickerTitle = pickerTitle;
		}

		public int getImageResId()
		{
			return imageResId;
		}

		public void setImageResId(int imageResId)
		{
			this.imageResId = imageResId;
		}

		public String getPickerTitle()
		{
			return pickerTitle;
		}

		public void setPickerTitle(String pickerTitle)
		{
			this.pickerTitle = pickerTitle;
		}
	}
}
