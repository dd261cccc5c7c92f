/*
 * Cancels the download task given at construction, with interruption allowed, when its dialog is
 * cancelled; the activity argument is not stored.
 */
package com.ralterio.korean.ui;

import android.content.DialogInterface;

public class DictionaryProgressCancelListener implements DialogInterface.OnCancelListener {
	public final DictionaryActivity.DictDownloadTask task;

	public DictionaryProgressCancelListener(
			DictionaryActivity dictionarySetupActivity,
			DictionaryActivity.DictDownloadTask task)
	{
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface arg0)
	{
		this.task.cancel(true);
	}

}
