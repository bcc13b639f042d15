/*
 * Plain holder of the same six fields as DogTypeItem, with name and description behind accessors
 * and the numeric fields public, but with no JSON or database mapping.
 */
package com.selranex.model;

public class CDogTypeItem {
	private String dogName = null;
	public int subType = 0;
	public int mainType = 0;
	public int priority = 0;
	public int isPlaySpeed = 0;
	private String description = null;

	public String getDescription() {
		return description;
	}

	public String getDogName() {
		return dogName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDogName(String dogName) {
		this.dogName = dogName;
	}

}
