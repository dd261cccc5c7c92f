/*
 * Cancels the download task passed to the constructor, letting a running task be interrupted,
 * whenever the dialog this listener is attached to is cancelled.
 */
package com.ralterio.korean.ui;

import android.content.DialogInterface;

public class DictionaryCancelListener implements DialogInterface.OnCancelListener {
	public final DictionaryActivity.DictDownloadTask task;

	public DictionaryCancelListener(DictionaryActivity dictionarySetupActivity,
			DictionaryActivity.DictDownloadTask dictDownloadTask)
	{
		this.task = dictDownloadTask;
	}

	@Override
	public void onCancel(DialogInterface arg0)
	{
		this.task.cancel(true);
	}

}
