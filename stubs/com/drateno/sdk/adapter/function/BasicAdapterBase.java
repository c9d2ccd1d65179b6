package com.drateno.sdk.adapter.function;

import android.app.Activity;

/**
 * Stand-in for the Drateno SDK's adapter framework, the host that loads channel adapters: only
 * what the Lenovo adapters override or call.
 */
public abstract class BasicAdapterBase {

	/**
	 * Called by the host when the game's activity is created.
	 */
	public abstract void onCreate(Activity activity);
}
