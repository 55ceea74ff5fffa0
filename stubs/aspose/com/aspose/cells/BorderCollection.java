/*
 * Stand-in for Aspose.Cells' BorderCollection: border type 1 is the left side, 2 the right, 4 the
 * top and 8 the bottom.
 */
package com.aspose.cells;

import java.util.HashMap;
import java.util.Map;

public class BorderCollection {

	final Map<Integer, Border> borders = new HashMap<>();

	public Border getByBorderType(int type) {
		return borders.computeIfAbsent(type, t -> new Border());
	}
}
