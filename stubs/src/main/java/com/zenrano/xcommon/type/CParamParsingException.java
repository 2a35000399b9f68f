// Stand-in for the host agent's SDK, which no registry serves: a configuration parameter is missing.
package com.zenrano.xcommon.type;

public class CParamParsingException extends Exception
{
  public CParamParsingException(String message)
  {
    super(message);
  } // CParamParsingException()
} // class CParamParsingException
