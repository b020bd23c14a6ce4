/*
 * A java.util.Timer that carries the CallbackID TimerModule hands to LunRef when the timer is
 * stopped.
 */
package com.lanrilix.dxplatform;

import java.util.Timer;

public class TimerModuleNode extends Timer 
{
    public TimerModuleNode(int ruaFunction)
    {
        CallbackID = ruaFunction;
    }
    public int CallbackID;
}
