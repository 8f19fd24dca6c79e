/*
 * Runs a game activity that extracts bundled asset folders into the app's files directory, then
 * probes the network and asks the Welvaren SDK for a version update, whose listener leads on to
 * login. Static entry points store their arguments in static fields and post a message code to
 * mHandler, which calls the matching instance method that drives the SDK. State is shared only
 * through static fields, so onCreate must run before any entry point. SDK results return through
 * two inner listeners that pass login data to SDKInterface or show dialogs that retry login or end
 * the process.
 */
package org.cocos2dx.froyoPublish;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.welvaren.net.DialogError;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenVersionUpdateListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EncodingUtils;

/**
 * Every field is static so that the static entry points, which receive no instance, can reach the
 * activity, handler and SDK listeners set up in onCreate.
 */
public class froyoPublish extends CCXWebview{
	private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	private static final String mAreaId = "270";
	/**
	 * Created in onCreate on the thread that runs it, so every posted message is handled on that
	 * thread.
	 */
	private static Handler mHandler;
	private static Activity mActivity;
	private static String mServerId;
	/**
	 * Parsed from the string passed to showCharge and read later by Charge.
	 */
	private static int mChargeNum;
	private static AuthDialogListener mListener;
	private static VersionUpdateListener mUpdater;
	private static ProgressDialog progressDialog;
	private static Thread CopyThread;
	private static Timer mTime;
	/**
	 * mKeyCallBack is set when the login dialog is cancelled, so the exit prompt's cancel button
	 * knows to restart login; mAutoUpdateRespond stops the watchdog timer when true.
	 */
	private static boolean mKeyCallBack, mAutoUpdateRespond;
	/**
	 * Seconds counted by the watchdog task started in timeCount; reset only in onCreate.
	 */
	private static int mCount;

	/**
	 * Message codes dispatched by the handler built in initHandler; each static entry point sends
	 * exactly one of them.
	 */
	private static final int WHAT_LOGIN = 1;
	private static final int WHAT_GAMECENTER = 2;
	private static final int WHAT_CHARGE = 3;
	private static final int WHAT_SERVERLOG = 4;
	private static final int WHAT_UPDATE = 5;
	private static final int WHAT_DIALOG_ICON = 6;
	private static final int WHAT_VIP = 7;
	private static final int WHAT_CREATEROLE_COUNT = 8;
	private static final int WHAT_ENTERGAME_COUNT = 9;
	private static final int WHAT_ROLE_LEVEL = 10;
	static{
		// Loads the native game library when the class is first loaded, before onCreate runs.
		System.loadLibrary("game");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler must exist before copyRes, because every path through copyRes posts
		// WHAT_UPDATE to it.
		initHandler();
		mActivity = this;
		mListener = new AuthDialogListener();
		mUpdater = new VersionUpdateListener();
		// A daemon timer, so its thread does not keep the process alive.
		mTime = new Timer(true);
		mKeyCallBack = false;
		mAutoUpdateRespond = false;
		mCount = 0;
		
		SDKInterface.setLonginButtonVisibleFalse();
		SDKInterface.setPlatform("4399");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Welvaren.init(CONSUMER_KEY, CONSUMER_SECRET); // 初始化接口，必须调用
		progressDialog = new ProgressDialog(mActivity); //实例化进度条
		Welvaren.getInstance().activityOpenLog(mActivity); //活跃度计算
		Log.i("welvaren", "froyoPublish onCreate");

		// Starts extraction, which ends by posting WHAT_UPDATE; the update check and then login
		// follow from that message.
		copyRes();

		// Reports "1" or "0" to the game code depending on whether any Wi-Fi network is connected
		// right now.
		if (this.isWiFiActive()) {
			SDKInterface.setWifiState("1");
        } else {
        	SDKInterface.setWifiState("0");
        }

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cleanUp();
		Log.i("welvaren", "froyoPublish onDestroy");

	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("welvaren", "froyoPublish onPause");
		
	}
	@Override
	public void onResume(){ 
		Log.i("welvaren", "onResume");

		super.onResume();
	}
	public void registerAlias(String alias){
		Log.i("welvaren", "set alias "+alias);
		// Registers the alias with JPush and passes no tags.
		JPushInterface.setAliasAndTags(this, alias,null);

	}
	private void initHandler() {
		// Built with the no-argument constructor, so it binds to the looper of the thread calling
		// initHandler, here the one running onCreate.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case WHAT_LOGIN:
					Login();
					break;
				case WHAT_GAMECENTER:
					GameCenter();
					break;
				case WHAT_CHARGE:
					Charge();
					break;
				case WHAT_SERVERLOG:
					serverLog();
					break;
				case WHAT_UPDATE:
					UPDATE();
					break;
				case WHAT_DIALOG_ICON:
					DialogWithIcon(msg);
					break;
				case WHAT_VIP:
					openVipLayer();
					break;
				case WHAT_CREATEROLE_COUNT:
					CreateRoleCount();
					break;
				case WHAT_ENTERGAME_COUNT:
					EnterGameCount();
					break;
				case WHAT_ROLE_LEVEL:
					RoleLevelLog();
				default:
					break;
				}
			}
		};
	}
	/**
	 * The bundled originFileList35.txt is compared with the copy in the files directory. Only an
	 * exact match skips extraction. The copy is written last, after all folders, so an interrupted
	 * extraction is redone on the next launch. Every path ends with the flag set to "yes" and
	 * message WHAT_UPDATE, so the update check starts only after assets are in place.
	 */
	public void copyRes()
	{
		SDKInterface.setAssetsCopyOverFlag("no");
		final String packageName = mActivity.getPackageName();
		final File workingPath = new File("/data/data/"+packageName+"/files/");
		// The plist is copied once under a new name and never refreshed while that copy exists.
		File plist35FileOut = new File("/data/data/"+packageName+"/files/", "originFileList.plist");
		if(!plist35FileOut.exists()) {
			copyFile("","originFileList35.plist",workingPath,"originFileList.plist");
		}
		final File plistfile = new File("/data/data/"+packageName+"/files/", "originFileList35.txt");
		if (plistfile.exists()) {
			// If the bundled list cannot be opened, extraction is skipped and the update check
			// starts at once.
			InputStream apkIs = null;
			try {
				apkIs = getAssets().open("originFileList35.txt");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if(apkIs == null) {
				SDKInterface.setAssetsCopyOverFlag("yes");
				if(mHandler != null)mHandler.sendEmptyMessage(WHAT_UPDATE);//传递检测结果
				return;
			}
			String resultXML = "";
			try {
				FileInputStream fin = new FileInputStream(plistfile);
				// The whole local list is read into one buffer sized by available(); on any read
				// error resultXML stays empty and extraction runs.
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				resultXML = EncodingUtils.getString(buffer, "UTF-8");
				fin.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String result = "";
			try {
				int length = apkIs.available();
				byte[] buffer = new byte[length];
				apkIs.read(buffer);
				result = EncodingUtils.getString(buffer, "UTF-8");
				apkIs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Identical lists mean the extracted files already match this build, so nothing is
			// copied.
			if(result.equals(resultXML)){
				SDKInterface.setAssetsCopyOverFlag("yes");
				if(mHandler != null)mHandler.sendEmptyMessage(WHAT_UPDATE);//传递检测结果
				return;
			}
		}
		progressDialog.setMessage("游戏初始化中...");
		progressDialog.show();
		// Copying runs off the calling thread while the progress dialog is shown.
		CopyThread = new Thread(new Runnable() {
			public void run() {
				
				CopyAssets("ccbPublish35", "/data/data/"+packageName+"/files/ccbPublish/");
				CopyAssets("data", "/data/data/"+packageName+"/files/data/");
				CopyAssets("audios", "/data/data/"+packageName+"/files/audios/");
				CopyAssets("js_src", "/data/data/"+packageName+"/files/js_src/");
				CopyAssets("fileList", "/data/data/"+packageName+"/files/fileList/");
				CopyAssets("ext_src", "/data/data/"+packageName+"/files/ext_src/");
				
				// Written after every folder, so a partly finished copy leaves no matching list
				// behind.
				copyFile("","originFileList35.txt",workingPath,"originFileList35.txt");
				progressDialog.dismiss();
				SDKInterface.setAssetsCopyOverFlag("yes");
				if(mHandler != null)mHandler.sendEmptyMessage(WHAT_UPDATE);//传递检测结果
			}
		});
		CopyThread.start();

	}
	/**
	 * Recursively mirrors an asset folder into dir; if the folder cannot be listed, the method
	 * returns and creates nothing.
	 */
	private void CopyAssets(String assetDir, String dir) {
		String[] files;  
		try {  
			files = mActivity.getResources().getAssets().list(assetDir);
		} catch (IOException e) {
			return;   
		}
		  
		// if this directory does not exists, make one.
		File mWorkingPath = new File(dir);
		if(!mWorkingPath.exists()){
			mWorkingPath.mkdirs();
		}
		
		for (int i = 0; i < files.length; i++) {
			try {
				String fileName = files[i];
				// we make sure file name not contains '.' to be a folder.
				if(!fileName.contains(".")){
					// An empty assetDir means the asset root, where the child path has no leading
					// slash; for example assetDir "data" and entry "maps" recurse into "data/maps"
					// with dir ending "data/maps/".
					if (0 == assetDir.length()) {
						CopyAssets(fileName, dir + fileName +"/");
					} else {
						CopyAssets(assetDir +"/"+ fileName, dir + fileName +"/");
					}
					continue;
				}
				// Files land directly in this level's directory under their own name.
				copyFile(assetDir, fileName, mWorkingPath, fileName);
        } catch (Exception e) {
        	e.printStackTrace();  
        }  
    }  
}
	/**
	 * Overwrites fileDesName in mWorkingPath with the asset at assetDir/fileSrcName, or at
	 * fileSrcName alone when assetDir is empty; any error is logged and leaves a partial or
	 * missing file.
	 */
	public void copyFile(String assetDir,String fileSrcName,File mWorkingPath,String fileDesName){
		 try {  
	            File outFile = new File(mWorkingPath, fileDesName);  
	            if (outFile.exists())  
	                outFile.delete();  
	            InputStream in = null;  
	            if (0 != assetDir.length())  
	                in = getAssets().open(assetDir +"/"+ fileSrcName);  
	            else  
	                in = getAssets().open(fileSrcName);  
	            OutputStream out = new FileOutputStream(outFile);  
	              
	            // Transfer bytes from in to out  
	            byte[] buf = new byte[in.available()];  
	            int len;  
	            while ((len = in.read(buf)) > 0) {  
	                out.write(buf, 0, len);  
	            }
	            in.close();  
	            out.close();  
	        } catch (Exception e) {
	        	e.printStackTrace();  
	        }  
	}
	public boolean isWiFiActive() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] infos = connectivity.getAllNetworkInfo();
            if (infos != null) {
                for (NetworkInfo ni : infos) {
                    // Matches networks by the type name "WIFI" and needs that network to be
                    // connected.
                    if (ni.getTypeName().equals("WIFI") && ni.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

	// ===============登录================//
	public static void showLogin(String serverId) {
		// Calls made before onCreate are dropped, and mServerId is then left unchanged.
		if (mHandler != null) {
			mServerId = serverId;
			mHandler.sendEmptyMessage(WHAT_LOGIN);
		}
	}

	public void Login() {
		Welvaren welvaren = Welvaren.getInstance();
		welvaren.activityBeforeLoginLog(mActivity); //登录验证点统计
		// Sets the consumer key and secret again before each SDK call, as Login, GameCenter,
		// Charge and UPDATE all do.
		welvaren.setupConsumerConfig(CONSUMER_KEY, CONSUMER_SECRET); //设置自定义的partnerId和partnerKey
		welvaren.setServerId(mServerId);
		welvaren.setAreaId(mAreaId); 
		// The result arrives in AuthDialogListener: success hands the fields to the game, failure
		// opens LoginFailed, cancel opens the exit prompt.
		welvaren.authorize(mActivity, mListener); //登录函数
	}

	// ===============论坛/攻略================//
	public static void showGameCenter(String serverId) {
		if (mHandler != null) {
			mServerId = serverId;
			mHandler.sendEmptyMessage(WHAT_GAMECENTER);
		}
	}

	public void GameCenter() {
		Welvaren welvaren = Welvaren.getInstance();
		welvaren.setupConsumerConfig(CONSUMER_KEY, CONSUMER_SECRET);
		welvaren.setServerId(mServerId);
		welvaren.loginGameCenter(mActivity);
	}
	// ===============充值================//
	public static void showCharge(String serverId, String chargeNum) {
		if (mHandler != null) {
			mServerId = serverId;
			// Runs on the caller's thread before the message is sent, so a non-numeric chargeNum
			// throws NumberFormatException there and no charge starts.
			mChargeNum = Integer.valueOf(chargeNum);
			mHandler.sendEmptyMessage(WHAT_CHARGE);
		}
	}

	public void Charge() {
		
		Welvaren welvaren = Welvaren.getInstance();
		welvaren.setupConsumerConfig(CONSUMER_KEY, CONSUMER_SECRET); 

		welvaren.setServerId(mServerId); 
		welvaren.excharge(mActivity, mChargeNum, "xxxx");
	}

	// ================服务器端请求================//
	public static void showServerLog(String serverId, String roleLevel,
			String roleName) {
		if (mHandler != null) {
			mServerId = serverId;
			mHandler.sendEmptyMessage(WHAT_SERVERLOG);
		}
	}
	
	public void serverLog() {
		
		Welvaren welvaren = Welvaren.getInstance(); 
		welvaren.setServerId(mServerId); 
		
		welvaren.loginServerLog(mActivity); 
		
	}

	public static void showLogout(String serverID) {

	}
	
	public static void SetUid(String uid) {
	}

	/**
	 * A modal prompt: retry clears the SDK's stored login data before calling Login again; cancel
	 * kills the process.
	 */
	public void LoginFailed(String text) {
		new AlertDialog.Builder(mActivity).setTitle("提示").setMessage(text)
				.setPositiveButton("重连", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						Welvaren welvaren = Welvaren.getInstance();
						welvaren.cleanLocalData(mActivity); //清除cookie
						Login(); //登陆函数
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				}).setCancelable(false).show();
	}

	// ===============新版本检测================//
	public static void showUpdate(String serverId) {
	}

	public void UPDATE() {
		
		// The watchdog starts before the blocking probe; it ticks every second and shows the
		// network error dialog at the twentieth tick unless cancelled first.
		timeCount();
		// checkNetTimeOut blocks this thread for up to 3 s to connect plus 3 s to read. A failure
		// while mCount is below 10 shows the error dialog and stops the timer; otherwise it
		// returns and leaves the timer running to show the dialog at tick 20.
		if(checkNetTimeOut()){
			if(mCount < 10){
				NetErrorDialog();
				mTime.cancel();
			}
			return; 
		}else{
			mTime.cancel();
		}
		Welvaren welvaren = Welvaren.getInstance();
		welvaren.setupConsumerConfig(CONSUMER_KEY, CONSUMER_SECRET); 
		// Outcomes come back through VersionUpdateListener, whose "no new version" and "skip
		// normal update" paths open login with server id "1".
		welvaren.versionUpdate(mActivity, mUpdater); 
	}
	// ===============弹出窗体================//
	public static void showTipDialog(String title, String text) {
		// mHandler is used without a null check, so this needs onCreate to have run first.
		Message msg = mHandler.obtainMessage();
		msg.what = WHAT_DIALOG_ICON;
		DialogMessage dm = new DialogMessage();
		dm.title = title;
		dm.msg = text;
		msg.obj = dm;
		msg.sendToTarget();
	}
	public void DialogWithIcon(Message msg)
	{
		// The confirm button ends the process; the cancel button goes back to login only when the
		// prompt came from a cancelled login, as flagged by mKeyCallBack.
		DialogMessage dm = (DialogMessage) msg.obj;
		new AlertDialog.Builder(mActivity)
		.setTitle(dm.title)
		.setIcon(R.drawable.icon)
		.setMessage(dm.msg)
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss(); 
				if(mKeyCallBack){ 
					Welvaren welvaren = Welvaren.getInstance(); 
					welvaren.cleanLocalData(mActivity); 
					Login(); 
					// Cleared after login restarts, so a later prompt from elsewhere does not
					// start login again.
					mKeyCallBack = false; 
				}
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss(); 
				android.os.Process.killProcess(android.os.Process.myPid()); 
				System.exit(0); 
			}
		}).setCancelable(false).create().show(); 
	}

	/* 网络异常对话框 */
	public static void NetErrorDialog() {
		// Not cancelable, so the only way out is the button that kills the process.
		new AlertDialog.Builder(mActivity).setTitle("网络错误")
				.setMessage("网络连接失败，请确认您的网络连接！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				}).setCancelable(false).show();
	}

	/* 网络异常检测-第一步 */
	public static boolean CheckNet() {
		if (!isConnect(mActivity)) {
			NetErrorDialog();
			return false;
		}
		return true;
	}

	/* 网络异常检测-第二步 */
	public static boolean isConnect(Activity context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return false;
	}
	
	/**
	 * Returns true for a network error: only an HTTP 200 from the probe URL clears the flag, and
	 * any exception or other status keeps it true.
	 */
	private boolean checkNetTimeOut() {
		String urlConection = "http://www.baidu.com/";
		boolean mNetErrorStatus = true;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			// 3000 ms each for connecting and for waiting on data.
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			HttpConnectionParams.setSoTimeout(httpParams, 3000);
			HttpGet httpGet = new HttpGet(urlConection);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (null != httpResponse
					&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				mNetErrorStatus = false;
			}
		} catch (Exception e) {
		}
		return mNetErrorStatus;
	}
	
	/**
	 * Each call schedules one more task on the shared timer, first run after 1000 ms and then
	 * every 1000 ms.
	 */
	public static void timeCount(){
        TimerTask task = new TimerTask() {
            public void run() {
            	mCount += 1;
            	if(mAutoUpdateRespond){
            		mTime.cancel();
            	}else if(mCount == 20 && mAutoUpdateRespond == false){
            		// The task runs on the timer thread, which has no looper, so one is prepared
            		// there before the dialog is built, and Looper.loop keeps that thread serving
            		// the dialog.
            		Looper.prepare();
            		NetErrorDialog();
            		mTime.cancel();
            		Looper.loop();
            	}
            }
        };
        mTime.schedule(task, 1000, 1000); // timeTask
	}

	public static void showOpenVipLayer() {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(WHAT_VIP);
		}
	}
	
	public void openVipLayer() {
		SDKInterface.OpenVipLayer();
	}
	
	@Override
	public void recharge() {
		
		showOpenVipLayer();
	}

	public static void CountCreateRole(String serverID, String roleLevel,String roleName) {
		// 创建角色的时候调用
		// serverID 服务器ID
		// roleLevel 角色的等级
		// roleName 角色的名字
		mServerId = serverID;
		if (mHandler != null) {
			mHandler.sendEmptyMessage(WHAT_CREATEROLE_COUNT);
		}
	}
	public void CreateRoleCount() {
	}
	

	public static void CountEnterGame(String serverID) {
		// 登录游戏选择角色后调用
		mServerId = serverID;
		if (mHandler != null) {
			mHandler.sendEmptyMessage(WHAT_ENTERGAME_COUNT);
		}
	}
	
	public void EnterGameCount(){
	}
	

	public static void LogRoleLevel(String serverId, String roleLevel,String roleName) {
	}
	
	public void RoleLevelLog() {
	}

	/* 登录监听器 */
	class AuthDialogListener implements WelvarenDialogListener {

        @Override
        public void onComplete(Bundle values) {
        	// Read from the SDK's result bundle and passed on in a different order: timestamp,
        	// signStr, suid, username, targetServerId, then the fixed platform string and an empty
        	// string.
        	String username = values.getString("username"); 	//账号
        	String timestamp = values.getString("timestamp"); 	//时间戳
        	String signStr = values.getString("signStr"); 		//验证串
        	String suid = values.getString("suid"); 			//用户id
        	String targetServerId = values.getString("targetServerId"); //目标区域号
			SDKInterface.getloginInfo(timestamp, signStr, suid, username,
					targetServerId, "4399", "");
        }

		@Override
		public void onError(DialogError e) {
			String text = "登录失败，请检查您的网络连接!";
			LoginFailed(text + e.getMessage());
		}

		@Override
		public void onWelvarenException(WelvarenException e) {
			String text = "登陆异常，请检查您的网络连接!";
			LoginFailed(text + e.getMessage());
		}

		@Override
		public void onCancel() {
			// Set before showing the prompt, so its cancel button restarts login instead of just
			// closing.
			mKeyCallBack = true;
			String title = "烽火战神";
			String msg = "你确定要退出游戏吗？";
			showTipDialog(title, msg);
		}
		
		//玩家点击修改密码触发此事件, 游戏不需要处理
		public void onChangePassword() {}
	}

	/* 更新监听器 */
	class VersionUpdateListener implements WelvarenVersionUpdateListener {

		@Override
		public void onNotSDCard() {
			
		}

		@Override
		public void onNetWorkError() {
			// Shows the dialog that can only end the process.
			NetErrorDialog();
		}
		
		@Override
		public void onNotNewVersion() {
			showLogin("1");
		}

		@Override
		public void onForceUpdateLoading() {
			
		}

		@Override
		public void onNormalUpdateLoading() {
			
		}

		@Override
		public void onCancelForceUpdate() {
			// 取消强制更新时退出游戏
			SDKInterface.exitApp();
		}
		
		@Override
		public void onCancelNormalUpdate() {
			// 取消普通更新时继续登录
			showLogin("1");
		}
		
		@Override
		public void onCheckVersionFailure() {
			// Cancelable, so the back key closes this dialog without ending the process; only the
			// button kills it.
			new AlertDialog.Builder(mActivity).setTitle("提示")
			.setMessage("检测版本更新数据失败！")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}).setCancelable(true).show();
		}
		
		@Override
		public void onWelvarenException(WelvarenException e) {
			new AlertDialog.Builder(mActivity).setTitle("异常错误")
			.setMessage("异常信息：" + e.getMessage())
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}).setCancelable(true).show();
		}
	}

}
