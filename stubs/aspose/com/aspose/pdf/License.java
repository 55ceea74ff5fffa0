/*
 * Stand-in for Aspose.PDF's License. No licence is had here, so it always refuses.
 */
package com.aspose.pdf;

public class License {

	public void setLicense(String path) {
		throw new IllegalStateException("Stand-in: no Aspose.PDF licence is had");
	}
}
