/*
 * Stand-in for Aspose.Cells' Cell.
 */
package com.aspose.cells;

public class Cell {

	Object value;

	Style style;

	public void setValue(Object value) {
		this.value = value;
	}

	public void putValue(String value) {
		this.value = value;
	}

	public String getStringValue() {
		return value == null ? "" : String.valueOf(value);
	}

	public void setStyle(Style style) {
		this.style = style.copy();
	}

	/** The flag's "all" applies the whole style; without it the cell keeps its style. */
	public void setStyle(Style style, StyleFlag flag) {
		// Only the flag's all is honoured here; Aspose.Cells applies each part the flag marks.
		if (flag.all) {
			setStyle(style);
		}
	}
}
