/* Stand-in for the Aspose.Words class License: there is no licence to be had, so it always refuses. */
package com.aspose.words;

public class License {

	public void setLicense(String path) {
		// Aspose.Words applies the licence file at the path; this stub throws for any path.
		throw new IllegalStateException("stand-in: no licence");
	}
}
