// Stand-in for the crypto vendor's INISAFE Net exception class (vendor library not available here).
package com.lordara.inisafenet.exception;

public class INISAFENetException extends Exception
{
  private String errorCode = "-1";

  public INISAFENetException()
  {
  }

  public void setErrorCode(String errorCode)
  {
    this.errorCode = errorCode;
  }

  public String getMessage()
  {
    return "INISAFENet error " + this.errorCode + (getCause() != null ? ": " + getCause() : "");
  }
}
