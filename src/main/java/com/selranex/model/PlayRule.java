package com.selranex.model;

/**
 * Each b-prefixed field is an int flag, and all fields default to 0.
 */
public class PlayRule {
	public int nPlayMode = 0;      // 语音播报模式
	public int bPlayRedLight = 0;  // 是否播报闯红灯
	public int bPlaySpeedLimit = 0;// 是否播报闯限速 
	public int bPlayTrafficIllegal = 0; // 是否播报违章监控
	public int bPlayDriveSafe = 0; // 是否播报安全监控
	public int bPlayCarPass = 0;   // 是否播新发现监控
}
