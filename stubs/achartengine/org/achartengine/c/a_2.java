/*
 * Stand-in for the chart library's line stroke (shrunk name org.achartengine.c.a_2), part of the plain
 * chart stand-in in stubs/achartengine. Its one constant a is the solid line, the only kind drawn.
 */
package org.achartengine.c;

public final class a_2 {
	/** The solid line. */
	public static final a_2 a = new a_2();

	private a_2() {
	}
}
