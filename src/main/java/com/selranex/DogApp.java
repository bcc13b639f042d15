/*
 * Application object holding process-wide state: the storage singletons, the CMatchDog matcher,
 * the GPS track and the report list. onCreate builds them. startMatching then initialises TTS and
 * the matcher and feeds it type info, priorities, play rule, type filter and user cameras, in that
 * order. Each apply method reloads from storage and can be rerun after settings or data change.
 * shutdown releases everything and ends the process.
 */
package com.selranex;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.selranex.database.AddedDogStorage;
import com.selranex.database.DogTypeStorage;
import com.selranex.database.GridDogStorage;
import com.selranex.database.ReportDogStorage;
import com.selranex.crossplatform.CGPSTrack;
import com.selranex.crossplatform.CMatchDog;
import com.selranex.device.AppSettings;
import com.selranex.location.LocationTracker;
import com.selranex.model.CAddedDogItem;
import com.selranex.model.CDogTypeItem;
import com.selranex.model.PlayRule;
import com.selranex.model.ReportDogItem;
import com.selranex.model.ResultDog;
import com.selranex.tts.TtsPlayer;

import java.io.File;
import java.util.ArrayList;

public class DogApp extends Application {
	public static long dataTraffic = 0;
	
	public static Context appContext;
	
	private static DogTypeStorage dogTypeStore = null;
	private static GridDogStorage gridStore = null;
	private static AddedDogStorage userDogStore = null;
	private static ReportDogStorage reportDogStore = null;
	/**
	 * Cameras the user reported, reloaded after each new report; DogLocationListener skips matches
	 * listed here.
	 */
	public static ArrayList<ReportDogItem> reportDogItems = null;
	
	public static CMatchDog matcher = null;
	public static CGPSTrack gpsTrack = null;
	/**
	 * Last match seen by DogLocationListener, used to notice when the matched camera changes.
	 */
	public static ResultDog lastMatchedDog = null;
	
	private static File trackFile = null;
	/**
	 * Stays null when external storage is not mounted or the directory is missing after mkdir.
	 */
	public static String trackDirPath = null;
	
    /**
     * Needs matcher, which onCreate creates; HomeActivity.onCreate calls this before any location
     * listener is registered.
     */
    public static void startMatching() {
    	TtsPlayer.getInstance(appContext).init(appContext);
    	matcher.dzgMatcherInit();
    	
    	boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在  
    	if (sdCardExist) {
    		String trackPath = new StringBuilder(Environment.getExternalStorageDirectory().getPath()).append("/edog_track/").toString();
    		File trackDir = new File(trackPath);
    		// mkdir returns false when the directory already exists, so exists() decides rather
    		// than the return value.
    		trackDir.mkdir();
    		if (trackDir.exists()) {
    			trackDirPath = trackPath;
    		}
    	}
    	
    	// 将类型属性设给计算模块
    	applyDogTypeInfo();
    	
    	// 将提示优先级设给计算模块
    	applyPlayPriority();
    	
    	// 设置播报类型
    	AppSettings settings = AppSettings.getInstance();
    	PlayRule rule = new PlayRule();
    	// Car pass default on
    	rule.bPlayCarPass = 1;
    	
    	// Each other alert group is switched on only when its setting is on; fields not set here
    	// keep whatever PlayRule starts with.
    	if (settings.isRedLight()) {
    		rule.bPlayRedLight = 1;
    	}
    	if (settings.isSpeedLimit()) {
    		rule.bPlaySpeedLimit = 1;
    	}
    	if (settings.isIllegalTraffic()) {
    		rule.bPlayTrafficIllegal = 1;
    	}
    	if (settings.isDrivingSafe()) {
    		rule.bPlayDriveSafe = 1;
    	}
    	
    	matcher.setDogPlayRule(rule);
    	// 应用类型屏蔽
    	applyTypeFilter();
    	
    	// 将用户添加的用户误报和用户漏报数据设给计算模块
    	applyUserData();
    	
    	reportDogItems = ReportDogStorage.loadReportDogs();
    }
    
    public static void reloadReportItems() {
    	reportDogItems = ReportDogStorage.loadReportDogs();
    }
    
    public static void shutdown() {
    	TtsPlayer.getInstance(appContext).release();
    	LocationTracker.release();
    	matcher.dzgMatcherRelease();
    	matcher.releasePlayText();
    	gpsTrack.closeTrackFile();
    	DogTypeStorage.close();
    	GridDogStorage.close();
    	AddedDogStorage.close();
    	ReportDogStorage.close();
    	// Ends the whole process after releasing resources, so no caller code after this call
    	// runs.
    	System.exit(0); 
    }
    
    /**
     * Sends sub types and priorities as two parallel arrays, where index i describes the same type
     * in both; nothing is sent when no types are stored.
     */
    public static void applyPlayPriority() {
    	CDogTypeItem[] items = DogTypeStorage.loadDogTypes();
    	if (items != null) {
    		int c = items.length;
    		int[] types = new int[c];
    		int[] priorities = new int[c];
    		
    		for (int i = 0; i < c; ++i) {
    			types[i] = items[i].subType;
    			priorities[i] = items[i].priority;
    		}
    		
    		matcher.setPlayPriority(types, priorities);
    	}
    }
    
    public static void applyDogTypeInfo() {
    	CDogTypeItem[] items = DogTypeStorage.loadDogTypes();
    	if (items != null) {
    		matcher.setDzgTypeInfo(items);
    	}
    }
    
    /**
     * Called at start and again by AddDogOkListener after a user camera is saved.
     */
    public static void applyUserData() {
    	CAddedDogItem[] items = AddedDogStorage.loadAddedDogs();
    	if (items != null) {
    		matcher.setUserData(items);
    	}
    }
    
    /**
     * Collects the sub types of every alert group switched off in settings and hands them to the
     * matcher as a block list. For example, with red light off and mainType 1 items having sub
     * types 3 and 7, the list is {3, 7}. mainTypes 5 and 6 both follow the driving-safety setting.
     * With every group on, null is passed to clear the filter.
     */
    public static void applyTypeFilter() {
		CDogTypeItem[] items = DogTypeStorage.loadDogTypes();
		if (items != null) {
			AppSettings settings = AppSettings.getInstance();
			ArrayList<Integer> types = new ArrayList<Integer>(); 
			
			if (!settings.isRedLight()) {
				for (int i = 0; i < items.length; ++i) {
					if (items[i].mainType == 1)
						types.add(items[i].subType);
				}
			}

			if (!settings.isSpeedLimit()) {
				for (int i = 0; i < items.length; ++i) {
					if (items[i].mainType == 2)
						types.add(items[i].subType);
				}
			}
    		
			if (!settings.isIllegalTraffic()) {
				for (int i = 0; i < items.length; ++i) {
					if (items[i].mainType == 4)
						types.add(items[i].subType);
				}
			}
			
			if (!settings.isDrivingSafe()) {
				for (int i = 0; i < items.length; ++i) {
					if (items[i].mainType == 5 || items[i].mainType == 6)
						types.add(items[i].subType);
				}
			}
			
			if (types.size() > 0) {
				int[] t = new int[types.size()];
				for (int i = 0; i < t.length; ++i) {
					t[i] = types.get(i);
				}
				
				matcher.setTypeFilter(t);
			}
			else {
				matcher.setTypeFilter(null);
			}
		}
    }

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		dogTypeStore = DogTypeStorage.getInstance(appContext);
		gridStore = GridDogStorage.getInstance(appContext);
		userDogStore = AddedDogStorage.getInstance(appContext);
		reportDogStore = ReportDogStorage.getInstance(appContext);
		matcher = new CMatchDog();
		gpsTrack = new CGPSTrack();
	}
}
