// Stand-in for the host agent's SDK, which no registry serves: a test parameter (no member is used).
package com.zenrano.xcommon.type;

public class CParam
{
} // class CParam
