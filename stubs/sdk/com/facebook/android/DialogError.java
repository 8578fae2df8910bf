package com.facebook.android;

/**
 * Stand-in for the sign-in and sharing SDK's dialog error (a sign-in service, not rebuilt).
 */
public class DialogError extends Throwable
{
  /**
   * Only a message is kept; the real class also carries an error code and failing URL.
   */
  public DialogError(String message)
  {
    super(message);
  }
}
