/*
 * Abstract Handler subclass that adds no members of its own.
 */
package com.rennenex.ngjspp.global;

import android.os.Handler;

public abstract class AppHandler extends Handler{
}
