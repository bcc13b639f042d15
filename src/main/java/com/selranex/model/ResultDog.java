/*
 * Result entry whose identity is gridID and index alone; equals and hashCode ignore distance, type
 * and speed limit.
 */
package com.selranex.model;

public class ResultDog {
	public int distance = 0;
	public int type = 0;
	public int speedLimit = 0;
	public int gridID = 0;
	public int index = 0;

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;

		if (this == obj) {
			ret = true;
		} else if (obj == null) {
			ret = false;
		} else if (getClass() != obj.getClass()) {
			ret = false;
		} else {
			ResultDog temp = (ResultDog) obj;
			if (this.gridID != temp.gridID) {
				ret = false;
			} else if (this.index != temp.index) {
				ret = false;
			} else {
				ret = true;
			}
		}

		return ret;
	}

	@Override
	public int hashCode() {
		// Combines gridID, then index, so gridID 2 and index 5 give (31 + 2) * 31 + 5 = 1028.
		final int factor = 31;
		int result = 1;
		result = result * factor + this.gridID;
		result = result * factor + this.index;
		return result;
	}
}
