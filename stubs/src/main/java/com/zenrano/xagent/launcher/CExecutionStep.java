// Stand-in for the host agent's SDK, which no registry serves: one step of a launcher's result.
package com.zenrano.xagent.launcher;

public class CExecutionStep
{
  private final String start;
  private final short status;
  private final String description;

  public CExecutionStep(short status, String description)
  {
    this(null, status, description);
  } // CExecutionStep()

  public CExecutionStep(String start, short status, String description)
  {
    this.start = start;
    this.status = status;
    this.description = description;
  } // CExecutionStep()

  public String getStart()
  {
    return start;
  } // getStart()

  public short getStatus()
  {
    return status;
  } // getStatus()

  public String getDescription()
  {
    return description;
  } // getDescription()
} // class CExecutionStep
