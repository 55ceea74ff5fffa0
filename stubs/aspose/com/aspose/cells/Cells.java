/*
 * Stand-in for Aspose.Cells' Cells: the sheet's rows of cells, their heights and merged areas.
 */
package com.aspose.cells;

import java.util.ArrayList;
import java.util.List;

public class Cells {

	private static class RowData {
		final List<Cell> cells = new ArrayList<>();
		double height = -1;
	}

	private final List<RowData> rows = new ArrayList<>();

	/** Merged areas as {first row, first column, rows, columns}. */
	final List<int[]> merged = new ArrayList<>();

	private final ColumnCollection columns = new ColumnCollection();

	int memorySetting;

	public void setMemorySetting(int setting) {
		// Only stored; in Aspose.Cells this setting changes how cell data is kept in memory.
		memorySetting = setting;
	}

	public ColumnCollection getColumns() {
		return columns;
	}

	private RowData row(int index) {
		while (rows.size() <= index) {
			rows.add(new RowData());
		}
		return rows.get(index);
	}

	public Cell get(int row, int column) {
		List<Cell> cells = row(row).cells;
		while (cells.size() <= column) {
			cells.add(new Cell());
		}
		return cells.get(column);
	}

	public void setRowHeight(int row, double height) {
		row(row).height = height;
	}

	/** The height set for the row, or -1 when the text decides it. */
	double getRowHeight(int row) {
		return row < rows.size() ? rows.get(row).height : -1;
	}

	void clearRowHeights() {
		rows.forEach(r -> r.height = -1);
	}

	/** The last row that holds a value, or -1. */
	public int getMaxDataRow() {
		for (int r = rows.size() - 1; r >= 0; r--) {
			for (Cell cell : rows.get(r).cells) {
				if (cell.value != null) {
					return r;
				}
			}
		}
		return -1;
	}

	/** The number of rows that hold a cell or a height. */
	int rowCount() {
		return rows.size();
	}

	int columnCount() {
		return rows.stream().mapToInt(r -> r.cells.size()).max().orElse(0);
	}

	/** Moves the row and every row below it one down, and the merged areas with them. */
	public void insertRow(int row) {
		if (row < rows.size()) {
			rows.add(row, new RowData());
		} else {
			row(row);
		}
		for (int[] area : merged) {
			if (area[0] >= row) {
				area[0]++;
			}
		}
	}

	public void merge(int firstRow, int firstColumn, int totalRows, int totalColumns) {
		merged.add(new int[] { firstRow, firstColumn, totalRows, totalColumns });
	}

	/** The number of columns merged from this cell onward, 1 for an unmerged cell, 0 inside an area. */
	int span(int row, int column) {
		for (int[] area : merged) {
			if (row >= area[0] && row < area[0] + area[2] && column >= area[1] && column < area[1] + area[3]) {
				return column == area[1] ? area[3] : 0;
			}
		}
		return 1;
	}
}
