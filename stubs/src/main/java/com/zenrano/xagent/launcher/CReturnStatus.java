// Stand-in for the host agent's SDK, which no registry serves: a launcher call's status and steps.
package com.zenrano.xagent.launcher;

import java.util.Vector;

public class CReturnStatus
{
  private final short status;
  private final Vector<CExecutionStep> steps;

  public CReturnStatus(short status, Vector<CExecutionStep> steps)
  {
    this.status = status;
    this.steps = steps;
  } // CReturnStatus()

  public short getStatus()
  {
    return status;
  } // getStatus()

  public Vector<CExecutionStep> getSteps()
  {
    return steps;
  } // getSteps()
} // class CReturnStatus
