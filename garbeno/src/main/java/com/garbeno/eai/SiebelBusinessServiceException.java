package com.garbeno.eai;

/**
 * Thrown when an exception is detected by a business interface.
 */
public class SiebelBusinessServiceException extends Exception {
  /**
   * Creates an exception as specified by the code/message parameter.
   *
   * @param errorCode the error code
   * @param errorMessage the error message
   */
  public SiebelBusinessServiceException(String errorCode, String errorMessage) {
    // Null code or message is stored as an empty string, so getErrorCode and getErrorMessage never
    // return null.
    myErrorCode = errorCode;
    myErrorMessage = errorMessage;
    if (myErrorCode == null) {
      myErrorCode = "";
    }
    if (myErrorMessage == null) {
      myErrorMessage = "";
    }
  }

  public String getErrorMessage() {
    return(myErrorMessage);
  }

  public String getErrorCode() {
    return(myErrorCode);
  }

  private String myErrorCode;
  private String myErrorMessage;
}
