package com.drateno.sdk.adapter.function;

/**
 * Stand-in for the Drateno SDK's adapter framework, the host that loads channel adapters: only
 * what the Lenovo adapters override or call.
 */
public abstract class UIAdapterBase {
}
