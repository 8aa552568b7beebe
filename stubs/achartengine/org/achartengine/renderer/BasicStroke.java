/*
 * Stand-in for the chart library's line stroke (org.achartengine.renderer.BasicStroke), part of the
 * plain chart stand-in in stubs/achartengine. Its one constant SOLID is the solid line, the only kind
 * drawn.
 */
package org.achartengine.renderer;

public final class BasicStroke {
	/** The solid line. */
	public static final BasicStroke SOLID = new BasicStroke();

	private BasicStroke() {
	}
}
