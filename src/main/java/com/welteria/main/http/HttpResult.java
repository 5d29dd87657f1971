/*
 * Main-thread callbacks receiving a task's reply, tagged with the caller's request type.
 */
package com.welteria.main.http;

public interface HttpResult
{
	public void Resule(String data,int type);
	public void dataSuccess(int type);
	public void dataError(int type);
	public void dataComplete(int type);
}
