package com.facebook.android;

/**
 * Stand-in for the sign-in and sharing SDK's service error (a sign-in service, not rebuilt).
 */
public class FacebookError extends RuntimeException
{
  /**
   * The real class also takes an error type and code.
   */
  public FacebookError(String message)
  {
    super(message);
  }
}
