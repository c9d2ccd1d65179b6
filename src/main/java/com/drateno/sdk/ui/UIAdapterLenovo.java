/*
 * Declares no members of its own; all its behaviour comes from UIAdapterBase.
 */
package com.drateno.sdk.ui;

import com.drateno.sdk.adapter.function.UIAdapterBase;

public class UIAdapterLenovo extends UIAdapterBase {
}
