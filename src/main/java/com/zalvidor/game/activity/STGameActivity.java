/*
 * Game activity that hosts the Cocos2d-x engine and links it to platform SDKs and two bound
 * services. onCreate parses the "jsonData" intent extra, loads native libraries, initialises the
 * SDK wrappers, registers battery and WeChat broadcast receivers, binds both services, starts a
 * 30-second timer and subscribes to EventBus. On each tick the timer polls the bound services
 * through their binder interfaces and queues the decoded data onto the GL thread for PlatformSDK.
 * Payment and login results arriving through broadcasts, EventBus events and onActivityResult are
 * forwarded to PlatformSDK. A runtime permission request keeps its pending callback in fields
 * until onRequestPermissionsResult reports back.
 */
package com.zalvidor.game.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.bellebex.commonlib.event.PayEvent;
import com.bellebex.commonlib.utils.LogUtil;
import com.bellebex.commonlib.utils.NavigationBar;
import com.bellebex.commonlib.utils.WechatUtil;
import com.zalvidor.game.ISTAidlInterface;
import com.zalvidor.game.IYidunAidlInterface;
import com.zalvidor.game.broadcastReceiver.BatteryReceiver;
import com.zalvidor.game.services.STService;
import com.zalvidor.game.services.YidunService;
import com.zalvidor.sdklib.bugly.BuglyDelegate;
import com.zalvidor.sdklib.umeng.UmengDelegate;
import com.zalvidor.sdklib.wechat.WechatDelegate;
import com.zalvidor.bellebex.PlatformSDK;

import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.fmod.FMOD;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class STGameActivity extends Cocos2dxActivity{
	public static final boolean LOAD_LOCAL_SO = false;
	private NavigationBar navigationBar;
	private BatteryReceiver batteryReceiver;
	private WechatReceiver wxReceiver;
	private WechatDelegate wechatDelegate;
	/**
	 * These four fields hold a single pending permission request; a new request overwrites an
	 * earlier one still waiting.
	 */
	private boolean showPermissionDialog = false;
	private String permissionString;
	private String permissionTip;
	private PermissionInterface permissionInterface;
	private Timer bangleHBTimer;
	/**
	 * Both binder fields are null until their service connects and again after it disconnects;
	 * they are written on the main thread and read from the timer thread.
	 */
	public ISTAidlInterface iRemoteService;
	public IYidunAidlInterface iYiDunService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.print("STGameActivity onCreate");
		JSONObject jsonObject;
		String appId = "";
		String agentId = "";
		String accountInfo = "";
		String stPoint="";
		// A missing extra or missing key throws here; the catch only logs, so the ids stay "" and
		// the rest of onCreate still runs. Because all keys are read first, a missing key also
		// skips loading every native library.
		try {
			String jsonData = getIntent().getStringExtra("jsonData");
			LogUtil.print(jsonData);
			jsonObject = new JSONObject(jsonData);
			String libPath = jsonObject.getString("soPath");
			appId = jsonObject.getString("wxAppId");
			agentId = jsonObject.getString("agentId");
			accountInfo = jsonObject.getString("userInfo");
			stPoint = jsonObject.getString("stPoint");
			System.loadLibrary("fmod");
			System.loadLibrary("fmodstudio");
			System.loadLibrary("amr-codec");
			LogUtil.print("load network so");
			LogUtil.print("load so path = " + libPath);
			System.load(libPath);
		}
		catch (Exception e) {
			LogUtil.printExceptionInfo(e);
		}


		// Keeps the screen on for as long as this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		LogUtil.print("STGameActivity pid = "+android.os.Process.myPid());
		navigationBar = new NavigationBar(this);
		//初始化Bugly
		BuglyDelegate.setAppChannel(this, agentId);

		// Register BroadcastReceiver
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Both receivers registered here are unregistered in onDestroy; the three action strings
		// must equal those used by whatever sends the WeChat broadcasts.
		batteryReceiver = new BatteryReceiver();
		this.registerReceiver(batteryReceiver, filter);
		IntentFilter filter_wx = new IntentFilter();
		filter_wx.addAction("com.zalvidor.bellebex.wechat.auth");
		filter_wx.addAction("com.zalvidor.bellebex.wechat.share");
		filter_wx.addAction("com.zalvidor.bellebex.wechat.pay");
		wxReceiver = new WechatReceiver();
		this.registerReceiver(wxReceiver, filter_wx);
		// WeChatDelegate
		wechatDelegate = new WechatDelegate();
		// The delegate is initialised before PlatformSDK.init is given it.
		wechatDelegate.init(this, appId);
		WechatUtil.appId = appId;
		// FMOD
		FMOD.init(this);

		PlatformSDK.init(this, wechatDelegate);
		PlatformSDK.accountInfo = accountInfo;
		PlatformSDK.stPoint = stPoint;

		//Init SDK
		UmengDelegate.init(this);
		//开始绷带服务
		Intent serviceIntent = new Intent(this, STService.class);
		// Binding delivers the binder asynchronously to mConnection, so iRemoteService is still
		// null when the first timer tick runs.
		serviceIntent.setAction(ISTAidlInterface.class.getName());
		bindService(serviceIntent, mConnection, BIND_AUTO_CREATE);
		//开始易盾服务
		Intent ydServiceIntent = new Intent(this, YidunService.class);
		ydServiceIntent.setAction(IYidunAidlInterface.class.getName());
		bindService(ydServiceIntent, yiDunConnection, BIND_AUTO_CREATE);

		//30秒定时器
		TimerTask bangleHBTask = new BangleTimerTask(this);
		// Daemon timer: the first run is at once (delay 0), then every 30000 ms, until onDestroy
		// cancels it.
		bangleHBTimer =  new Timer(true);
		bangleHBTimer.schedule(bangleHBTask, 0, 30*1000);
		// 注册到EventBus
		EventBus.getDefault().register(this);

		// Defaults to false when the launching intent has no "isEmulator" extra.
		PlatformSDK.emulator = getIntent().getBooleanExtra("isEmulator",false);
		LogUtil.print("emulator:"+PlatformSDK.emulator);
	}

	//独立进程通信初始化
	private final ServiceConnection mConnection = new ServiceConnection() {
		// Called when the connection with the service is established
		public void onServiceConnected(ComponentName className, IBinder service) {
			LogUtil.print("onServiceConnected()");
			// asInterface gives a Proxy when the service runs in another process, or the service's
			// own Stub when it shares this process.
			iRemoteService = ISTAidlInterface.Stub.asInterface(service);
		}

		// Called when the connection with the service disconnects unexpectedly
		public void onServiceDisconnected(ComponentName className) {
			LogUtil.print("Service has unexpectedly disconnected");
			iRemoteService = null;
		}
	};


//	易顿独立进程通信初始化
	private final ServiceConnection yiDunConnection = new ServiceConnection() {
		// Called when the connection with the service is established
		public void onServiceConnected(ComponentName className, IBinder service) {
			LogUtil.print("onServiceConnected( ) iYiDunService");
			iYiDunService = IYidunAidlInterface.Stub.asInterface(service);
		}

		// Called when the connection with the service disconnects unexpectedly
		public void onServiceDisconnected(ComponentName className) {
			iYiDunService = null;
		}
	};

	//定时器任务 30秒执行一次
	private class BangleTimerTask extends TimerTask {
		private STGameActivity activity;
		BangleTimerTask(STGameActivity activity){
			this.activity = activity;
		}
		@Override
		public void run() {
			// Runs on the Timer thread. Non-empty data is dropped once when dropBangleData is set,
			// which also clears the flag; otherwise "msg" is Base64-decoded and "time" is read
			// with optInt, giving 0 when absent.
			if (iRemoteService != null) {
				try {
					String dataStr = iRemoteService.getData();
					if(dataStr != null && !dataStr.isEmpty()){
						LogUtil.print("iRemoteService get data");
						if(PlatformSDK.dropBangleData){
							PlatformSDK.dropBangleData = false;
						}else {
							JSONObject jsonData = new JSONObject(dataStr);
							byte[] msg = Base64.decode(jsonData.getString("msg"), Base64.DEFAULT);
							int time = jsonData.optInt("time");

							GLSurfaceView glSurfaceView = activity.getGLSurfaceView();
							// queueEvent runs the runnable on the GL render thread, so PlatformSDK
							// is called there, not on the Timer thread.
							glSurfaceView.queueEvent(new BangleHeartBeatRunnable(1,time,msg,null));
						}
					}


				} catch (Exception e) {
					// Errors are only logged, and the second service is still polled on this tick.
					LogUtil.print(e.toString());
				}
			}
			if (iYiDunService != null) {
				try {
					// The flag is checked before getData, so a flagged tick skips calling the
					// service at all; the returns end run, which is safe since this block is last.
					if(PlatformSDK.dropHTPData){
						PlatformSDK.dropHTPData = false;
						return;
					}
					String dataStr = iYiDunService.getData();
					if(dataStr == null || dataStr.isEmpty()){
						return;
					}
					LogUtil.print("iYiDunService get data:"+dataStr);
					JSONObject jsonData = new JSONObject(dataStr);

					String heart = jsonData.getString("heart");
					byte[] json = Base64.decode(jsonData.getString("json"), Base64.DEFAULT);

					GLSurfaceView glSurfaceView = activity.getGLSurfaceView();
					// "heart" becomes bytes in the platform default charset, while "json" arrives
					// Base64-encoded and is decoded first; seed is 0 for this type.
					glSurfaceView.queueEvent(new BangleHeartBeatRunnable(2,0,heart.getBytes(),json));


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static class BangleHeartBeatRunnable implements Runnable {

		/**
		 * Type 1 uses seed and msg; type 2 uses msg as the heart bytes plus json. Any other value
		 * does nothing.
		 */
		private int sdkType;//1:service 2:htp

		private int seed;
		private byte[] msg;

		private byte[] json;

		BangleHeartBeatRunnable(int sdkType, int seed, byte[] msg, byte[] json){
			this.sdkType = sdkType;
			this.seed = seed;
			this.msg = msg;
			this.json = json;
		}

		@Override
		public void run() {
			if(sdkType == 1){
				PlatformSDK.onBancleHeartBeat(seed,msg.length,msg);
			}else if(sdkType == 2){
				int heartLen = msg.length;
				int jsonLen = json.length;
				PlatformSDK.onHTPHeartBeat(heartLen,msg,jsonLen,json);
			}
		}
	}


	/**
	 * Delivered on the main thread. Only a successful payment reports a finish code (10 for
	 * channel 1, 9 for channel 2), but onPayResult is called for every event with 1 or 0.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handlePayResult(PayEvent event){
	    LogUtil.print(event.toString());
	    // 1: Alipay, 2: WeChat
	    if (event.getPayChannel() == 1){
            if (event.isPayResult()){
                PlatformSDK.umengFinishPay(10);
                LogUtil.print("ali pay success and report to umeng finish pay");
            }
        }else if (event.getPayChannel() == 2){
            if (event.isPayResult()){
                PlatformSDK.umengFinishPay(9);
                LogUtil.print("wechat pay success and report to umeng finish pay");
            }
        }

        PlatformSDK.onPayResult(event.isPayResult() ? 1 : 0,event.getPayMessage());
	}


	@Override
	protected void onDestroy() {
		// Cancelling the timer first stops further ticks from queueing GL work while the activity
		// is torn down.
		bangleHBTimer.cancel();
		FMOD.close();
		super.onDestroy();
		unregisterReceiver(batteryReceiver);
		unregisterReceiver(wxReceiver);
		// Guarded so onDestroy does not fail if registration never happened.
		if (EventBus.getDefault().isRegistered(this)){
		    EventBus.getDefault().unregister(this);
        }
		unbindService(mConnection);
		unbindService(yiDunConnection);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tells the navigation bar focus is held on resume, even before the real focus change
		// arrives.
		navigationBar.onWindowFocusChanged(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		navigationBar.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}

	/**
	 * Returns false for every key without calling the superclass, so this override consumes no key
	 * events.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	class WechatReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();

			// Broadcasts without extras are ignored for every action, including share.
			if (bundle == null) {
				return;
			}

			String action = intent.getAction();
			LogUtil.print("WechatReceiver  action = "+action);
			if ("com.zalvidor.bellebex.wechat.pay".equals(action)) {
				wechatPayResponse(bundle);
			} else if ("com.zalvidor.bellebex.wechat.auth".equals(action)) {
				LogUtil.print("WechatDelegate wechat_auth");
				wechatAuthLogin(bundle);
			}else if ("com.zalvidor.bellebex.wechat.share".equals(action)){
				//微信分享回调
				LogUtil.print("wechat share :"+bundle.getBoolean("wechat_share"));
				// Only a successful share is reported; false or an absent flag produces no
				// callback.
				if (bundle.getBoolean("wechat_share")){
					//微信分享成功
					PlatformSDK.onWeChatShare(true);
				}
			}
		}
	}


	public void wechatAuthLogin(Bundle bundle) {
		/*
		 * receive data from wechat
		 */
		Map<String, String> result = wechatDelegate.onAuthResponse(bundle);
		// A missing "code" throws NullPointerException and a non-numeric one NumberFormatException
		// before PlatformSDK hears anything.
		PlatformSDK.onWechatAuthResult(Integer.parseInt(Objects.requireNonNull(result.get("code"))), result.get("auth"));
	}


	public void wechatPayResponse(Bundle bundle) {
		/*
		 * receive data from wechat
		 */
		Map<String, String> result = wechatDelegate.onPayResponse(bundle);
		int code = Integer.parseInt(Objects.requireNonNull(result.get("code")));
		// result -> should be false(默认), if user cancel pay or an system error occurs
		boolean ret = false;
		// ret becomes true only when "success" is exactly "1"; the code and receipt are reported
		// in either case.
		if (result.get("success").equals("1")) {
			ret = true;
		}
		String receipt = result.get("receipt");
		if (ret) {
			PlatformSDK.umengFinishPay(9);
		}
		PlatformSDK.onPayResult(code, receipt);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.print("onActivityResult requestCode = "+requestCode+" resultCode = "+resultCode);
		// A null Intent returns early, before the superclass call at the end.
		if (data == null) {
			return;
		}
		Bundle extras = data.getExtras();
		String payResult = extras != null ? extras.getString("resultCode") : null;

		// 此时并不知道用户选择了哪种支付方式
		if (!TextUtils.isEmpty(payResult) && payResult.equalsIgnoreCase("success")){
			// 支付成功
			LogUtil.print("wechat pay success");
            PlatformSDK.umengFinishPay(9);
		}else {
			// 取消、失败、访问频繁
			LogUtil.print("wechat not pay");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// With no pending callback the result is ignored. Mismatched or empty arrays report
		// failure. Otherwise a denial shows the dialog once when requested (the flag is cleared
		// first, so a second denial reports false), and a grant clears the stored state and
		// reports true.
		if (permissionInterface != null) {
			if (permissions.length != grantResults.length || grantResults.length < 1) {
				permissionInterface.requestPermissionResult(false);
			} else {
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						if (showPermissionDialog) {
							showPermissionDialog = false;
							showPermissionDialog("请开启权限", 0);
						} else {
							permissionInterface.requestPermissionResult(false);
							permissionInterface = null;
						}
					} else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						showPermissionDialog = false;
						permissionString = "";
						permissionTip = "";
						permissionInterface.requestPermissionResult(true);
						permissionInterface = null;
					}
				}
			}
		}
	}

	// return true to declare that the permission is obtained, other wise return false.
	private boolean checkPermission(String permission) {
		// Below API 23 permissions are granted at install, so the check counts as granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int ret = checkSelfPermission(permission);
			if (ret == PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Calls back true at once when below API 23 or already granted; otherwise stores the request
	 * and asks with request code 1, and the answer comes back through onRequestPermissionsResult.
	 */
	public void requestPermission(String permission, PermissionInterface pInterface, boolean showDialog, String tips) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			pInterface.requestPermissionResult(true);
			return;
		}

		if (checkPermission(permission)) {
			pInterface.requestPermissionResult(true);
		}else {
			permissionInterface = pInterface;
			showPermissionDialog = showDialog;
			permissionString = permission;
			permissionTip = tips;
			requestPermissions(new String[]{permission}, 1);
		}
	}

	/**
	 * Stores no callback; when called from the dialog, the result goes to the permissionInterface
	 * still held from the earlier request.
	 */
	public void requestPermission(String permission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}

		if (checkPermission(permission)) {
			return;
		}

		requestPermissions(new String[]{permission}, 1);
	}

	/**
	 * The message is the stored permissionTip, and pressing the button asks again for the stored
	 * permissionString.
	 */
	private void showPermissionDialog(String title, int pStatus) {
		//设置对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("权限申请");
		builder.setMessage(permissionTip);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestPermission(permissionString);
			}
		});
		builder.show();
	}
}
