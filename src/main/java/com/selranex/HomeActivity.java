/*
 * Main screen. onCreate binds views and click handlers and starts DogApp matching. It sets up the
 * compass, call-state listener, connectivity receiver and location listener, and reports GPS
 * availability in text and voice. It then starts DogService, the push service and statistics. Many
 * fields are package-private so that helper listeners and tasks in this package can read and
 * change them. onDestroy undoes the registrations, stops DogService and calls DogApp.shutdown,
 * which ends the process.
 */
package com.selranex;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dogdog.kuwantianchendige.R;
import com.selranex.activity.BaseActivity;
import com.selranex.location.LocationCallback;
import com.selranex.location.LocationTracker;
import com.selranex.service.MsgPushService;
import com.selranex.task.HttpRequestTask;
import com.selranex.task.ResponseListener;
import com.selranex.ui.CompassView;
import com.valrovex.agent.StatsAgent;
import com.valrovex.stats.StatsTracker;
import com.valrovex.fb.FeedbackNotifier;
import com.valrovex.fb.NotificationType;

public class HomeActivity extends BaseActivity {
	
	private final float initialRatio = 1;
	
	/**
	 * Dog-type chooser; the back key hides it while it is visible.
	 */
	View dogListScreen = null;
	boolean dogListShown = false;
	boolean monitorShown = false;
	
	TextView gpsInfoText = null;
	TextView speedText = null;
	TextView distanceText = null;
	View speedContainer = null;
	View monitorContainer = null;
	ImageView gpsRunIcon = null;
	ImageView dogIcon = null;
	/**
	 * True from the searching state set in onCreate until endGpsSearch.
	 */
	boolean gpsSearching = false;
	
	boolean compassEnabled = true;
	private SensorManager sensorManager = null;
	private Sensor compassSensor = null;
	
	View compassContainer;
	CompassView compassView;
	View carHeadingContainer;
	CompassView carHeadingView;
	
	/**
	 * True until the first onResume, and again after each onPause.
	 */
	boolean paused = true;
	float compassAngle = 0;
	float sensorAzimuth = 0;
	float carHeadingAngle = 0; 
	float lastHeading = 0;
	
	/**
	 * Posts compassRunnable and carHeadingRunnable on the thread that constructed the activity.
	 */
	protected final Handler uiHandler = new Handler();
	
	AccelerateInterpolator interpolator = new AccelerateInterpolator();
	
	/**
	 * Request built by AddDogOkListener, kept so the activity holds the running task.
	 */
	HttpRequestTask currentTask = null;
	
	/**
	 * The sub type and speed limit of the chosen tile, saved with a user-added camera by
	 * AddDogOkListener.
	 */
	int addedDogType = 0;
	int addedDogSpeedLimit = 0;
	/**
	 * Sent as a string with the user-add request by AddDogOkListener.
	 */
	int currentDogId;
	
	// 将角度规范到 0~360 之间
	static float normalizeDegree(float degree) {
		// Adding 720 keeps the left side positive for inputs above -720. For example, -30 gives
		// 690 % 360 = 330, and 400 gives 1120 % 360 = 40.
		return (720.0F + degree) % 360.0F;
	}
	
	// GPS 搜索开始
	void startGpsSearch() {
		gpsSearching = true;
	}
	
	// 首次定位成功，搜索结束
	void endGpsSearch() {
		gpsSearching = false;
	}
	
	void showDogList() {
		dogListShown = true;
	}
	
	void startMonitor() {
		monitorShown = true;
	}
	
    @SuppressWarnings({ "ConstantConditions", "deprecation" })
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.page_home);
       
        gpsInfoText = findViewById(R.id.text_gps_info);
        speedText = findViewById(R.id.txt_speed);
        distanceText = findViewById(R.id.txt_distance);
        speedContainer = findViewById(R.id.container_speed);
        monitorContainer = findViewById(R.id.container_monitor);
        speedContainer.setVisibility(View.GONE);
        monitorContainer.setVisibility(View.GONE);
        gpsRunIcon = findViewById(R.id.img_gps_run);
        dogIcon = findViewById(R.id.img_dog);
        carHeadingContainer = findViewById(R.id.container_car_heading);
        carHeadingView = findViewById(R.id.img_car_heading);
        
        // 添加电子狗类型布局
        dogListScreen = findViewById(R.id.screen_dog_list);
        // The list screen, every type tile and the close button share one DogTypeClickListener,
        // which receives the clicked view.
        dogListScreen.setOnClickListener(clickListener);
        findViewById(R.id.container_dog_red_light).setOnClickListener(clickListener);
        findViewById(R.id.container_dog_illegal).setOnClickListener(clickListener);
        findViewById(R.id.container_dog_flow_spd).setOnClickListener(clickListener);
        findViewById(R.id.container_dog_limit_40).setOnClickListener(clickListener);
        findViewById(R.id.container_dog_limit_50).setOnClickListener(clickListener);
        findViewById(R.id.container_dog_limit_60).setOnClickListener(clickListener);
        findViewById(R.id.container_dog_limit_70).setOnClickListener(clickListener);
        findViewById(R.id.container_dog_limit_80).setOnClickListener(clickListener);
        findViewById(R.id.container_dog_limit_90).setOnClickListener(clickListener);
        findViewById(R.id.container_dog_limit_100).setOnClickListener(clickListener);
        findViewById(R.id.container_dog_limit_110).setOnClickListener(clickListener);
        findViewById(R.id.container_dog_limit_120).setOnClickListener(clickListener);
        findViewById(R.id.btn_close).setOnClickListener(clickListener);
        
        // 添加虚拟电子狗
        findViewById(R.id.btn_add_monitor).setOnClickListener(new ToggleStateClickListener(this));
        
        // 用户中心
        findViewById(R.id.btn_user_center).setOnClickListener(new OpenUserClickListener(this));
        
        // 设置中心
        findViewById(R.id.btn_setting).setOnClickListener(new OpenSettingClickListener(this));
        
        // 报错设置
        findViewById(R.id.btn_report).setOnClickListener(new ReportDogClickListener(this));
        
        // 启动计算模块
        DogApp.startMatching();
        
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION is deprecated, hence the suppression above; a null result means there
        // is no compass.
        compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        
        compassContainer = findViewById(R.id.container_compass);
        compassView = findViewById(R.id.img_compass);
        // onResume then skips sensor registration and the compass runnable, leaving the
        // car-heading view to show direction.
        if (compassSensor == null) {
        	compassContainer.setVisibility(View.GONE);
        	carHeadingContainer.setVisibility(View.VISIBLE);
        }
        
        TelephonyManager telephoneManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        if (telephoneManager != null) {
        	telephoneManager.listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE); 
        }
        
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityFilter.setPriority(1000);
        // Registered here and unregistered in onDestroy.
        registerReceiver(connectivityReceiver, connectivityFilter);
        
        LocationManager locationService = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // Checks run in order: no location service, no GPS provider, GPS on, GPS off. Only the
        // last opens a dialog offering location settings or skip.
        if (locationService == null) {
        	gpsInfoText.setText("无定位功能，无法使用电子狗！");
        }
        else if (locationService.getProvider(LocationManager.GPS_PROVIDER) == null) {
        	gpsInfoText.setText("对不起，您的手机没有GPS，无法使用电子狗功能！");
        }
        else if (locationService.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        	gpsInfoText.setText("正在搜索GPS信号...");
        	// Level 0 voice tips are dropped when voice tips are off in settings.
        	DogAlertPlayer.alert(DogApp.appContext, "正在搜索GPS信号", 0);
        	gpsSearching = true;
        }
        else {
        	gpsInfoText.setText("GPS没有打开！");
        	DogAlertPlayer.alert(DogApp.appContext, "GPS没有打开！", 0);
        	AlertDialog.Builder builder = new AlertDialog.Builder(this)
            .setTitle("GPS定位没有打开")
            .setMessage("定位功能被关闭，为了使用电子狗服务请打开GPS定位功能");
        	builder.setPositiveButton("打开", new LocationSettingsClickListener(this))
        	.setNeutralButton("跳过", new DialogCancelListener(this))
        	.create();
        	builder.show();
        }
        
        LocationTracker.getInstance(DogApp.appContext).addListener(gpsListener);
        
        // 启动background service
        startService(new Intent(this, DogService.class));
        
		// 启动消息推送服务
		startService(new Intent(this, MsgPushService.class));
		
        StatsTracker.init(this);
        StatsAgent.register(this);
        FeedbackNotifier.enableNotification(this, NotificationType.AlertDialog);
        StatsTracker.start();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// DogApp.shutdown goes last because it exits the process.
		unregisterReceiver(connectivityReceiver);
		LocationTracker.getInstance(DogApp.appContext).removeListener(gpsListener);
		
		Intent intent = new Intent(this, DogService.class);
		stopService(intent);
		
		DogApp.shutdown();
	}
	
	/**
	 * Field initialisers run at construction, before onCreate, so these are set wherever the
	 * lifecycle callbacks use them even though they sit below.
	 */
	private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);
	private LocationCallback gpsListener = new LocationUpdateListener(this);
	
	protected Runnable compassRunnable = new CompassRotationTask(this);
	protected Runnable carHeadingRunnable = new RotationAnimationTask(this);
	private SensorEventListener compassListener = new OrientationSensorListener(this);
	
	private View.OnClickListener clickListener = new DogTypeClickListener(this);
	
   /*
    * Event Handling
    */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always counts as handled, so the default back action never runs. Quitting only
        // happens through the confirmation dialog's FinishActivityClickListener.
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	// An open dog-type list is closed first, instead of asking whether to quit.
            	if (dogListScreen.getVisibility() == View.VISIBLE) {
            		dogListScreen.setVisibility(View.GONE);
            	}
            	else {
            		AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("确认退出电子狗吗?");
                    builder.setPositiveButton("确定", new FinishActivityClickListener(this));
                    builder.setNegativeButton("取消", null);
                    builder.show();
            	}
                handled = true;
                break;
        }

        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();  // Always call the superclass
        
        StatsTracker.onPause(this);

        // Unregisters only when the sensor exists, matching onResume, which registers it only
        // then.
        if (compassSensor != null) {
            sensorManager.unregisterListener(compassListener);
        }
        
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();  // Always call the superclass
        
        StatsTracker.onResume(this);

        if (compassSensor != null) {
            sensorManager.registerListener(compassListener, compassSensor, SensorManager.SENSOR_DELAY_NORMAL);
            // Runnables start 20 ms after resume; carHeadingRunnable is posted even without a
            // compass sensor.
            uiHandler.postDelayed(compassRunnable, 20L);
        }
        paused = false;
        uiHandler.postDelayed(carHeadingRunnable, 20L);
    }
    
    /**
     * addDogCallback receives the reply to AddDogOkListener's user-add request. reportCallback
     * receives the reply to ReportOkListener's error report.
     */
    ResponseListener addDogCallback = new DogAddSuccessCallback(this);
    ResponseListener reportCallback = new DogAddResultCallback(this);
}
