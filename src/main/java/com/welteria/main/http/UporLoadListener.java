/*
 * Receives upload progress values forwarded from BaseUpLoadeAsyncTask2.onProgressUpdate.
 */
package com.welteria.main.http;

public interface UporLoadListener
{
	public void Progress(int progress);
}
