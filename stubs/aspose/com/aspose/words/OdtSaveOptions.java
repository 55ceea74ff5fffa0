/*
 * Stand-in for the Aspose.Words class OdtSaveOptions: format 61 writes an ODF text template (OTT). Lengths
 * are always written in points; the measure unit and strict-schema flag are kept and change nothing.
 */
package com.aspose.words;

public class OdtSaveOptions extends SaveOptions {

	int measureUnit;
	boolean strictSchema11;

	public void setMeasureUnit(int unit) {
		measureUnit = unit;
	}

	public void isStrictSchema11(boolean strict) {
		strictSchema11 = strict;
	}
}
