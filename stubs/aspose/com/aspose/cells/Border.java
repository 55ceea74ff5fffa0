/*
 * Stand-in for Aspose.Cells' Border. Line style 0 draws nothing, 4 a dotted line, others a thin line.
 */
package com.aspose.cells;

public class Border {

	int lineStyle;

	Color color = Color.getBlack();

	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
