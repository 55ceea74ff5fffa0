/*
 * Stand-in for the Aspose.Words class Table: rows of cells, and one border for every cell edge. Line style 0
 * is no border; any other style is drawn as a single line. A new table has thin black borders.
 */
package com.aspose.words;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class Table {

	final List<Row> rows = new ArrayList<>();
	int lineStyle = 1;
	double lineWidth = 0.5;
	Color lineColor = Color.BLACK;
	boolean allowAutoFit = true;
	int autoFitBehavior;

	public void setBorders(int lineStyle, double width, Color color) {
		this.lineStyle = lineStyle;
		lineWidth = width;
		lineColor = color;
	}

	/** The cells keep the widths they were given; the behaviour is only kept. */
	public void autoFit(int behavior) {
		autoFitBehavior = behavior;
	}

	/** False writes a fixed table layout, so readers keep the cell widths. */
	public void setAllowAutoFit(boolean allow) {
		allowAutoFit = allow;
	}

	public List<Row> getRows() {
		return rows;
	}

	boolean hasBorders() {
		return lineStyle != 0;
	}

	/** The widths of the row with the most cells, for a table grid. */
	double[] columns() {
		Row widest = rows.stream().max((a, b) -> a.cells.size() - b.cells.size()).orElse(new Row());
		return widest.cells.stream().mapToDouble(c -> c.format.width).toArray();
	}

	double width() {
		return java.util.Arrays.stream(columns()).sum();
	}
}
