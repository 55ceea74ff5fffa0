/*
 * Stand-in for Aspose.Cells' License. No licence is had here, so it always refuses.
 */
package com.aspose.cells;

public class License {

	public void setLicense(String path) {
		// The path is ignored and this always throws; Aspose.Cells loads a valid licence file.
		throw new IllegalStateException("Stand-in: no Aspose.Cells licence is had");
	}
}
