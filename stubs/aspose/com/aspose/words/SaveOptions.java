/* Stand-in for the Aspose.Words class SaveOptions: the base of the save options, holding the format number. */
package com.aspose.words;

public abstract class SaveOptions {

	int saveFormat;

	public void setSaveFormat(int saveFormat) {
		this.saveFormat = saveFormat;
	}
}
