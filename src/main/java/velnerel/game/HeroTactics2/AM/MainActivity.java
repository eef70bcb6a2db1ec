/*
 * Hosts the game view and runs the requests that game code raises from static helpers, which post
 * Message objects to a Handler on the UI thread. It forwards lifecycle and back-key events to the
 * Chartboost SDK and to MainView, builds the quit and alert dialogs, and starts purchases through
 * the inherited billing service. Ad pacing state is kept per key in a SharedPreferences file named
 * package + "." + key + ".AdInfo". That file holds a "Last Shown" millisecond time and a "Do not
 * Show" flag. onCreate must run before any static helper, because it sets mHandler and mContext.
 */
package velnerel.game.HeroTactics2.AM;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public class MainActivity extends BillingActivity {
	/**
	 * These are the msg.what codes that handler switches on. SHOW_SIMPLEDIALOG is also dialog id 0
	 * in onCreateDialog, while EXIT opens dialog id 1.
	 */
	static public final int SHOW_SIMPLEDIALOG = 0;
	static public final int SHOW_PURCHASEDIALOG = 1;
	static public final int GO_SKAFSEARCH = 2;
	static public final int GO_SKAFDOWNLOAD = 3;
	static public final int CALL = 4;
	static public final int EXIT = 5;
	static public final int SHOW_HOUSEAD = 983;
	static public final int SHOW_CHARTBOOST = 982;
	static public final int GO_GOOGLESEARCH = 7;
	static public final int GO_GOOGLEDOWNLOAD = 8;

	/**
	 * Text for dialogs 0 and 10, read when the dialog is built.
	 */
	public static String resMsg;
	public static String AID = "YOUR_AID";
	public static String airAID = "YOUR_AIR_AID";
	public static String hahaAID = "YOUR_HAHA_AID";


	protected MainView mGameView;
	/**
	 * Set in onCreate. The static posting helpers below fail if they are called before that.
	 */
	static Handler mHandler;

	public static MainActivity gMainActivity = null;
	private static final String TAG = "HeroTactics2";

	//ChartboostDelegate Interface
	private ChartboostDelegate delegate = new ChartboostDelegate() {
		@Override
		public boolean shouldRequestInterstitial(String location) {
			Log.d(TAG, "SHOULD REQUEST INTERSTITIAL '"
					+ (location != null ? location : "null"));
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Log.d(TAG, "SHOULD DISPLAY INTERSTITIAL '"
					+ (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didCacheInterstitial(String location) {
			Log.d(TAG, "DID CACHE INTERSTITIAL '"
					+ (location != null ? location : "null"));
		}

		@Override
		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {
			Log.d(TAG, "DID FAIL TO LOAD INTERSTITIAL '"
					+ (location != null ? location : "null") + " Error: "
					+ error.name());
		}

		@Override
		public void didDismissInterstitial(String location) {
			Log.d(TAG, "DID DISMISS INTERSTITIAL: "
					+ (location != null ? location : "null"));
		}

		@Override
		public void didCloseInterstitial(String location) {
			Log.d(TAG, "DID CLOSE INTERSTITIAL: "
					+ (location != null ? location : "null"));
		}

		@Override
		public void didClickInterstitial(String location) {
			Log.d(TAG, "DID CLICK INTERSTITIAL: "
					+ (location != null ? location : "null"));
		}

		@Override
		public void didDisplayInterstitial(String location) {
			Log.d(TAG, "DID DISPLAY INTERSTITIAL: "
					+ (location != null ? location : "null"));
		}

		/*
		 * MoreApps
		 */

		@Override
		public boolean shouldRequestMoreApps(String location) {
			Log.d(TAG, "SHOULD REQUEST MORE APPS: "
					+ (location != null ? location : "null"));
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			Log.d(TAG, "SHOULD DISPLAY MORE APPS: "
					+ (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didFailToLoadMoreApps(String location,
				CBError.CBImpressionError error) {
			Log.d(TAG, "DID FAIL TO LOAD MOREAPPS "
					+ (location != null ? location : "null") + " Error: "
					+ error.name());
		}

		@Override
		public void didCacheMoreApps(String location) {
			Log.d(TAG, "DID CACHE MORE APPS: "
					+ (location != null ? location : "null"));
		}

		@Override
		public void didDismissMoreApps(String location) {
			Log.d(TAG, "DID DISMISS MORE APPS "
					+ (location != null ? location : "null"));
		}

		@Override
		public void didCloseMoreApps(String location) {
			Log.d(TAG, "DID CLOSE MORE APPS: "
					+ (location != null ? location : "null"));
		}

		@Override
		public void didClickMoreApps(String location) {
			Log.d(TAG, "DID CLICK MORE APPS: "
					+ (location != null ? location : "null"));
		}

		@Override
		public void didDisplayMoreApps(String location) {
			Log.d(TAG, "DID DISPLAY MORE APPS: "
					+ (location != null ? location : "null"));
		}

		@Override
		public void didFailToRecordClick(String uri, CBError.CBClickError error) {
			Log.d(TAG, "DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null")
					+ ", error: " + error.name());
		}

		/*
		 * Rewarded Video
		 */

		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			Log.d(TAG, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'",
					location != null ? location : "null"));
			return true;
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			Log.d(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'",
					location != null ? location : "null"));
		}

		@Override
		public void didFailToLoadRewardedVideo(String location,
				CBError.CBImpressionError error) {
		}

		@Override
		public void didDismissRewardedVideo(String location) {
		}

		@Override
		public void didCloseRewardedVideo(String location) {
		}

		@Override
		public void didClickRewardedVideo(String location) {
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
		}

		@Override
		public void didDisplayRewardedVideo(String location) {
		}

		@Override
		public void willDisplayVideo(String location) {
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The static context and handler are assigned before the view is inflated, so MainView and
		// the preference helpers can use them from their first call.
		MainActivity.mContext = this;
		mHandler = handler;
		setContentView(R.layout.main);
		mGameView = findViewById(R.id.mainview);
		MainView.mHandler = handler;
		MainView.isFake = false;
		MarketBilling.init(this);

		gMainActivity = this;

		String ID = "YOUR_CHARTBOOST_APP_ID";
		String SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";

		// If startWithAppId throws a NullPointerException, the rest of the Chartboost setup is
		// skipped, and the activity goes on after logging.
		try {
			Chartboost.startWithAppId(this, ID, SIGNATURE);
			Chartboost.setDelegate(delegate);
			Chartboost.setLoggingLevel(CBLogging.Level.ALL);
			Chartboost.onCreate(this);
			Log.i(TAG, "22Chartboost Show!!");
		} catch (NullPointerException e) {
			Log.i(TAG, "22Chartboost NullPointerException!!");
			System.out.println("Chartboost NullPointerException!!");
		}
	}

	/**
	 * The cache check only picks which log line to write; the interstitial for the "Home Screen"
	 * location is requested either way. Any exception is logged and swallowed.
	 */
	public void ShowChartboost() {
		try {
			String toastStr = "Loading Interstitial";

			if (Chartboost.hasInterstitial("Home Screen")) {
				toastStr = "Loading Interstitial From Cache";
			}
			Log.i(TAG, toastStr);
			Chartboost.showInterstitial("Home Screen");

		} catch (Exception e) {
			Log.i(TAG, "ShowChartboost Exception e = " + e.toString());
		}
	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Chartboost.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGameView.onResume();
		Chartboost.onResume(this);
	}

	@Override
	public void onBackPressed() {
		// The back key goes first to Chartboost, which may close an ad, then to the game view. The
		// default back handling, which finishes the activity, runs only if neither one consumes
		// it.
		if (Chartboost.onBackPressed() == false
			&&  mGameView.onBackPressed() == false )
			super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass gets the key first, and the game view sees it only if the superclass does
		// not consume it.
		if (super.onKeyDown(keyCode, event) == true)
			return true;
		if (mGameView.onKeyDown(keyCode, event) == true)
			return true;
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGameView.onPause();
		Chartboost.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}

	/**
	 * Built during construction on the main thread, so every case runs on the UI thread and may
	 * show toasts, dialogs and activities. msg.obj carries the product id, the toast text, the
	 * package id or the phone number, depending on the case.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PURCHASEDIALOG:
				onCharge((String) msg.obj);
				break;

				case SHOW_CHARTBOOST:
					try {
						ShowChartboost();
					} catch (Exception e) {				

					}
					break;
				case SHOW_HOUSEAD:
					try {
						ShowAdActivity();
					} catch (Exception e) {				

					}	
					break;

				case SHOW_SIMPLEDIALOG: {
					Toast toast = Toast.makeText(getApplicationContext(),
							(String) msg.obj, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
					break;
				}
				case GO_GOOGLEDOWNLOAD:
					try {
						Intent in = new Intent(Intent.ACTION_VIEW);
						// msg.obj is the package id. If the store is missing, startActivity
						// throws, and the toast is shown instead.
						in.setData(Uri.parse("market://details?id=" + msg.obj));
						startActivity(in);
					} catch (Exception e) {
						Toast toast = Toast.makeText(getApplicationContext(),
								"Reinstall Google market,please.",
								Toast.LENGTH_LONG);
						toast.show();
					}

					break;
				case GO_GOOGLESEARCH:
					try {
						Intent in = new Intent(Intent.ACTION_VIEW);
						in.setData(Uri.parse("market://search?q=pub:VELNEREL"));
						startActivity(in);
					} catch (Exception e) {
						Toast toast = Toast.makeText(getApplicationContext(),
								"Reinstall Google market,please.",
								Toast.LENGTH_LONG);
						toast.show();
					}

					break;

				case CALL:
					// msg.obj is appended to "tel:" as the number to dial.
					Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ msg.obj));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					break;
				case EXIT:
					showDialog(1);
					break;
				case GO_SKAFSEARCH:
					// An explicit component intent to an external store app. The URI extra is
					// passed as bytes from getBytes(), which uses the platform default charset.
					try {
						Intent in = new Intent();
						in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						in.setClassName("com.skt.skaf.A000Z00040",
								"com.skt.skaf.A000Z00040.A000Z00040");
						in.setAction("COLLAB_ACTION");
						in.putExtra("com.skt.skaf.COL.URI",
								"SEARCH_ACTION/0/\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd".getBytes());
						in.putExtra("com.skt.skaf.COL.REQUESTER",
								"A000Z00040");
						startActivity(in);
					} catch (Exception e) {
						Toast toast = Toast.makeText(getApplicationContext(),
								"TStore\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u01b4\u0574\u03f4\ufffd.",
								Toast.LENGTH_LONG);
						toast.show();
					}
					break;
				case GO_SKAFDOWNLOAD:
					try {
						Intent in = new Intent();
						in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						in.setClassName("com.skt.skaf.A000Z00040",
								"com.skt.skaf.A000Z00040.A000Z00040");
						in.setAction("COLLAB_ACTION");
						// The product id in msg.obj is appended to "PRODUCT_VIEW/".
						in.putExtra("com.skt.skaf.COL.URI",
								("PRODUCT_VIEW/" + msg.obj).getBytes());
						in.putExtra("com.skt.skaf.COL.REQUESTER",
								"A000Z00040");
						startActivity(in);
					} catch (Exception e) {
						Toast toast = Toast.makeText(getApplicationContext(),
								"TStore\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u01b4\u0574\u03f4\ufffd.",
								Toast.LENGTH_LONG);
						toast.show();
					}
					break;
					
				default:
					break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case SHOW_SIMPLEDIALOG:
			dialog = new AlertDialog.Builder(this)
					.setTitle("System Alert")
					.setMessage(resMsg)
					.setPositiveButton("Quit",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									System.exit(1);
								}
							}).setCancelable(false).create();
			break;
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setTitle("Quit")
					.setMessage("Would you end this game?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									System.exit(1);
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
								}
							}).create();
			break;
		case 10:
				dialog = new AlertDialog.Builder(this)
						.setTitle("Message")
						.setMessage(resMsg)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										removeDialog(10);
									}
									
								})
								.create();
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Wraps the product id in a StoreProxy with an empty item name and hands it to the inherited
	 * runBillService.
	 */
	public void onCharge(String id) {
		// create Service Object
		StoreProxy store = new StoreProxy();
		store.strPID = id;
		store.strItemName = "";
		runBillService(store);
	}

	/**
	 * Title and message are string resource ids. The OK button has no listener, so it only
	 * dismisses the dialog.
	 */
	private Dialog createDialog(int title, int message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title).setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, null);
		return builder.create();
	}

	/**
	 * These helpers may be called from any thread. They queue the request, and the Handler does
	 * the UI work later.
	 */
	public static void showPurchaseDialog(Object obj) {
		mHandler.sendMessage(Message.obtain(mHandler, SHOW_PURCHASEDIALOG, obj));
	}

	public static void showChartboost() {
		mHandler.sendMessage(Message.obtain(mHandler, SHOW_CHARTBOOST, null));
	}
		public static void showHouseAd() {
			mHandler.sendMessage(Message.obtain(mHandler, SHOW_HOUSEAD, null));
	}

	public static Context mContext;

	public static void blockAds(String strKey, boolean bBlock) {
		// Stores the flag that isAdBlocked reads and that makes isAdExpired return false. commit
		// writes it synchronously.
		final SharedPreferences SP = mContext.getSharedPreferences(mContext.getPackageName()+"."+strKey + ".AdInfo",0);

		final SharedPreferences.Editor editor = SP.edit();

		editor.putBoolean("Do not Show", bBlock);
		editor.commit();
	}
	/**
	 * Acts only when no "Last Shown" is stored yet, and then writes a time in the future. For
	 * example, a delay of 60 stores now + 3,600,000 ms, so isAdExpired for this key stays false
	 * until that time plus its own expiry has passed.
	 */
	public static void DelayExpireIfFirstInstall(String strKey, long tDelayMinute)
	{
		final SharedPreferences SP = mContext.getSharedPreferences(mContext.getPackageName()+"."+strKey + ".AdInfo",0);

		long lTime = SP.getLong("Last Shown", -1);

		if(lTime == -1) {
			final SharedPreferences.Editor editor = SP.edit();
			editor.putLong("Last Shown", System.currentTimeMillis() + 60000L*tDelayMinute);
			editor.commit();			
		}
		
	
	}
	/**
	 * Returns true when the package manager has info for the name; a NameNotFoundException leaves
	 * the result false.
	 */
	public static boolean isInstalledPackage(String strPackageName)
	{
	    boolean bRes = false;
	    
		try {
			mContext.getPackageManager().getPackageInfo(strPackageName, 0);
			bRes = true;
		} catch (PackageManager.NameNotFoundException e) {

		}
			

		return bRes;
	}
	public static boolean isAdExpired(int nMinuteExpire) {
		// Checks "CB" first. If that key has expired, it is stamped with the current time, and the
		// || skips checking and stamping "Ex".
		return isAdExpired("CB", nMinuteExpire, true) || isAdExpired("Ex", nMinuteExpire, true);
	}

	/**
	 * Returns false when mContext is null, or when a stored time falls on the same day of the year
	 * as now. A missing time, read as 0, counts as expired. Only yearDay is compared, not the
	 * year. When bSet is true, an expired check also stamps the current time, so later calls that
	 * day return false.
	 */
	public static boolean isTodayExpired(String strKey, boolean bSet) {
		boolean bRet = false;
		if(mContext != null){
			final SharedPreferences SP = mContext.getSharedPreferences(mContext.getPackageName()+"."+strKey + ".AdInfo",0);

			long lTime = SP.getLong("Last Shown",0);
			Time tExpire = new Time(); Time tNow = new Time();
			tNow.setToNow();
			tExpire.set(lTime);

			if (!(lTime == 0) && tExpire.yearDay == tNow.yearDay) {
				return bRet;
			}
			if (bSet) {
				final SharedPreferences.Editor editor = SP.edit();
				editor.putLong("Last Shown", tNow.toMillis(false));
				editor.commit();
			}
			bRet = true;
		}
		return bRet;
	}

	public static boolean isAdBlocked(String strKey) {
		final SharedPreferences SP = mContext.getSharedPreferences(mContext.getPackageName()+"."+strKey + ".AdInfo",0);

		return SP.getBoolean("Do not Show", false);
	}

	/**
	 * Returns false for a blocked key. A negative nMinuteExpire pushes "Last Shown" forward and
	 * returns false. For example, -30 stores max(stored, now) + 1,800,000. Otherwise the key has
	 * expired once stored + n·60000 ≤ now. For example, with n = 10 and nothing stored, 600000 ≤
	 * now gives true, and bSet stamps now. With n = 0, any stored time not in the future counts as
	 * expired.
	 */
	public static boolean isAdExpired(String strKey, int nMinuteExpire, boolean bSet) {
		boolean bRet = false;
		final SharedPreferences SP = mContext.getSharedPreferences(mContext.getPackageName()+"."+strKey + ".AdInfo",0);

		if (false == SP.getBoolean("Do not Show", false)) {
			long lTime = SP.getLong("Last Shown",0);
			if (nMinuteExpire < 0) {
				// a negative value pushes the last shown time into the future
				final SharedPreferences.Editor editor = SP.edit();
				lTime = Math.max(SP.getLong("Last Shown", 0),System.currentTimeMillis());
				editor.putLong("Last Shown",  lTime - nMinuteExpire*60000);
				editor.commit();						
				
			} else if (nMinuteExpire * 60000 + lTime <= System.currentTimeMillis()) {
				if (bSet) {
					final SharedPreferences.Editor editor = SP.edit();
					editor.putLong("Last Shown", System.currentTimeMillis());
					editor.commit();
				}
				bRet = true;
			}
		}

		return bRet;
	}


	/**
	 * Opens HouseAdActivity only when the package it names is not installed and the "AD" day check
	 * passes. bSet is false, so this check does not stamp a time. Exceptions are swallowed.
	 */
	public  void ShowAdActivity() {
		try {
			if(!isInstalledPackage(HouseAdActivity.strPackageName) && isTodayExpired("AD", false)) {
				Intent intent = new Intent();
				intent.setClassName(this, HouseAdActivity.class.getName());
				startActivity(intent);
			}

		}catch (Exception e) {
		}
	}

}
