/*
 * Checked exception that carries, beside the standard message or cause, a separate error code and
 * error message that only the setters fill in after construction.
 */
package com.lordara.core.exception;

public class INICoreException extends Exception
{
  /**
   * Stays "-1" until setErrorCode is called, since no constructor sets it.
   */
  private String errorCode = "-1";
  /**
   * Stays null unless setErrorMessage is called, and is kept apart from getMessage().
   */
  private String errorMessage = null;

  public INICoreException()
  {
  }

  public INICoreException(String message)
  {
    super(message);
  }

  public INICoreException(Exception exp)
  {
    super(exp);
  }

  public String getErrorCode()
  {
    return this.errorCode;
  }

  public String getErrorMessage()
  {
    return this.errorMessage;
  }

  public void setErrorCode(String errorCode)
  {
    this.errorCode = errorCode;
  }

  public void setErrorMessage(String errorMessage)
  {
    this.errorMessage = errorMessage;
  }
}
