package com.selranex.model;

/**
 * Same fields as AddedDogItem, but with no cursor or ContentValues mapping.
 */
public class CAddedDogItem {
	public float longi = 0.0f; // 经度
	public float lati = 0.0f;  // 纬度
	public int azimuth = 0;    // 方向
	public int type = 0;       // 数据类型
	public int speedLimit = 0; // 限速值
}
