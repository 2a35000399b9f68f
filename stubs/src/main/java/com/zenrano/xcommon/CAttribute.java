// Stand-in for the host agent's SDK, which no registry serves: a test attribute (no member is used).
package com.zenrano.xcommon;

public class CAttribute
{
} // class CAttribute
