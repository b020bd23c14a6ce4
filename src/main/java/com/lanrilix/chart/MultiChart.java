/*
 * Declares an Activity subclass that adds no members of its own.
 */
package com.lanrilix.chart;

import android.app.Activity;

public class MultiChart extends Activity {
}
