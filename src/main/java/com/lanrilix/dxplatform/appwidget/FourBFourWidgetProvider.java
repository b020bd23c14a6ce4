/*
 * Declares a concrete widget provider that inherits its behaviour unchanged from its empty base.
 */
package com.lanrilix.dxplatform.appwidget;

public class FourBFourWidgetProvider extends BaseAppWidgetProvider
{
}
