/*
 * Holds a grid ID and a data blob, without GridDogItem's version or database mapping.
 */
package com.selranex.model;

public class CGridItem {
	public int gridID = 0;
	public String dataBlob = null;

	public String getDataBlob() {
		return dataBlob;
	}

	public void setDataBlob(String dataBlob) {
		this.dataBlob = dataBlob;
	}
}
