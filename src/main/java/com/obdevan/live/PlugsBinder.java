/*
 * Binder returned from onBind, holding a reference to the owning service.
 */
package com.obdevan.live;

import android.os.Binder;

public class PlugsBinder extends Binder
{

	final PlugsService service;
	
	public PlugsBinder(PlugsService paramPlugsService)
	{
		super();
		service = paramPlugsService;
	}
}
