/*
 * Point record identified by a grid ID and an index within that grid, carrying type, azimuth,
 * speed limit and float coordinates. The full constructor takes coordinates as scaled integers and
 * divides them by 100000.
 */
package com.selranex.model;

public class DogItem {
	public int type = 0;
	public int azimuth = 0;
	public int speedLimit = 0;
	public float longi = 0;
	public float lati = 0;
	public int gridID = 0;
	public int index = 0;

	/**
	 * Coordinates arrive as longs; every other argument is stored as given.
	 */
	public DogItem(int type, int azimuth, int speedLimit, long longi,
			long lati, int gridID, int index) {
		setType(type);
		setAzimuth(azimuth);
		setSpeedLimit(speedLimit);
		// Dividing by the double 100000.0 keeps the fraction before narrowing to float, so
		// 11630000 gives 116.3, where integer division would give 116.
		setLongi((float) (longi / 100000.0));
		setLati((float) (lati / 100000.0));
		setGridID(gridID);
		setIndex(index);
	}

	public DogItem() {
	}

	public int getAzimuth() {
		return azimuth;
	}

	public int getGridID() {
		return gridID;
	}

	public int getIndex() {
		return index;
	}

	public float getLati() {
		return lati;
	}

	public float getLongi() {
		return longi;
	}

	public int getSpeedLimit() {
		return speedLimit;
	}

	public int getType() {
		return type;
	}

	public void setAzimuth(int azimuth) {
		this.azimuth = azimuth;
	}

	public void setGridID(int gridID) {
		this.gridID = gridID;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLati(float lati) {
		this.lati = lati;
	}

	public void setLongi(float longi) {
		this.longi = longi;
	}

	public void setSpeedLimit(int speedLimit) {
		this.speedLimit = speedLimit;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Builds one line holding all seven fields, gridID and index first, separated by semicolons.
	 */
	@Override
	public String toString() {
		String ret = "Current DogItem:" + "gridID=" + this.gridID + ";index="
				+ this.index + ";type=" + this.type + ";aimuth="
				+ this.azimuth + ";speedLimit=" + this.speedLimit + ";longi="
				+ this.longi + ";lati=" + this.lati;

		return ret;
	}
}
