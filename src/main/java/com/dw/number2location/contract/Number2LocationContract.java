/*
 * An empty final class with only a public no-argument constructor.
 */
package com.dw.number2location.contract;

public final class Number2LocationContract
{

	public Number2LocationContract()
	{
	}
}
