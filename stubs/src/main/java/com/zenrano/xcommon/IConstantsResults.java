// Stand-in for the host agent's SDK, which no registry serves: the result statuses.
package com.zenrano.xcommon;

public interface IConstantsResults
{
  short STATUS_PASS = 0;
  short STATUS_FAIL = 1;
  short STATUS_INFO = 2;
  short STATUS_NA = 3;
} // interface IConstantsResults
