/*
 * Checked exception with an optional message, which callers must either declare or catch.
 */
package com.lordara.core.exception;

public class ASN1Exception extends Exception
{
  public ASN1Exception()
  {
  }

  public ASN1Exception(String message)
  {
    super(message);
  }
}
