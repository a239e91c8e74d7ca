/*
 * Callback that receives a finished request's numeric tag and its result object.
 */
package com.ralreno.tianyinclient.net;

public interface IBindData
{
	public void bindData(int tag, Object value);
}
