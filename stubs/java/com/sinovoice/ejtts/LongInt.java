/*
 * Stand-in for the speech engine's handle holder: the engine writes its handle into nValue.
 */
package com.sinovoice.ejtts;

public class LongInt {
	public long nValue = 0;
}
