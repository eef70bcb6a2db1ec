/*
 * Drives MainActivity under Robolectric with native graphics: launch brings it up to resumed
 * before each test, and idle advances the main looper's clock so posted frames and handler
 * messages run. Tests reach the activity through its static entry points and handler, then check
 * the rendered bitmap, started intents, dialogs, toasts, logs and the ad timing kept in per-key
 * shared preferences.
 */
package velnerel.game.HeroTactics2.AM;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.android.vending.billing.BillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void launch() {
		// The host's wall clock starts in 1970; a device's shows today.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// setup runs create, start, resume and visible, so the view's frame loop is already posted
		// when a test begins.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Runs every task due within ms on the paused main looper; idle(0) runs only what is already
	 * due.
	 */
	static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(ms, MILLISECONDS); }

	/**
	 * Idling first lets a dialog requested through the handler appear before the latest one is
	 * read.
	 */
	static AlertDialog dialog() { idle(0); return ShadowAlertDialog.getLatestAlertDialog(); }

	static String message(AlertDialog dialog) { return shadowOf(dialog).getMessage().toString(); }

	// The pixel 2/3 of a bar's length up from the bars' origin: the 90 degree bar covers it.
	static boolean barUp(Bitmap screen) {
		// Bar length is a ninth of the width times 1.2; for W = 360 it is 48, so the sampled point
		// sits at x = 72, y = H/2 + 24 - 32 = H/2 - 8.
		float bar = MainView.W / 9f * 1.2f;
		int c = screen.getPixel((int) (MainView.W * 0.2f), (int) (MainView.H * 0.5f + bar / 2 - bar * 2 / 3));
		return Color.blue(c) > 100 && Color.red(c) < 50;
	}

	/**
	 * Counts pixels in rows top to bottom - 1, across the whole width, whose red channel lies
	 * within min..max inclusive; an empty range gives 0.
	 */
	static int count(Bitmap screen, int top, int bottom, int min, int max) {
		int n = 0;
		for (int y = top; y < bottom; y++)
			for (int x = 0; x < screen.getWidth(); x++) {
				int red = Color.red(screen.getPixel(x, y));
				if (red >= min && red <= max) n++;
			}
		return n;
	}

	@Test
	public void startPlaysTheIntroAndResetReplaysIt() {
		MainView view = activity.findViewById(R.id.mainview);
		assertFalse(barUp(Start.screen(view)));
		idle(900);
		Bitmap screen = Start.screen(view);
		assertTrue(barUp(screen));
		// Same origin row barUp uses: H/2 plus half a bar, since W/9 * 0.6 equals (W/9 * 1.2) / 2.
		int oy = (int) (MainView.H * 0.5f + MainView.W / 9f * 0.6f);
		// More than 100 pixels with red 250..255 in the W/9 rows above the origin; the band
		// starting 10 rows below must hold mid reds 40..200 and none that bright.
		assertTrue(count(screen, oy - MainView.W / 9, oy, 250, 255) > 100);
		assertTrue(count(screen, oy + 10, oy + 10 + MainView.W / 18, 40, 200) > 100);
		assertEquals(0, count(screen, oy + 10, oy + 10 + MainView.W / 18, 250, 255));

		// reset must bring the intro back to its first frame: tick 0 and the bar down again.
		view.intro.reset();
		assertFalse(barUp(Start.screen(view)));
		assertEquals(0, view.intro.tick);
	}

	@Test
	public void pauseStopsTheFrameLoopAndResumeGoesOn() {
		MainView view = activity.mGameView;
		controller.pause();
		// Earlier frames already set the flag, so it is cleared first; 100 ms would hold three 30
		// ms frames if the loop still ran.
		shadowOf(view).clearWasInvalidated();
		idle(100);
		assertFalse(shadowOf(view).wasInvalidated());
		controller.resume();
		idle(100);
		assertTrue(shadowOf(view).wasInvalidated());
	}

	@Test
	public void backAsksToQuitAndNoCloses() {
		activity.onBackPressed();
		AlertDialog quit = dialog();
		assertEquals("Quit", shadowOf(quit).getTitle().toString());
		assertEquals("Would you end this game?", message(quit));
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(quit.isShowing());
	}

	@Test
	public void keysGoToTheBaseFirstThenTheGameView() {
		// DPAD_CENTER sets the pressed state only on a clickable view, which makes the second
		// key's effect visible.
		activity.mGameView.setClickable(true);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.mGameView.isPressed());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
		assertTrue(activity.mGameView.isPressed());
	}

	@Test
	public void purchaseTellsThePlayerTheOutcome() {
		MainActivity.showPurchaseDialog("sword");
		AlertDialog unpaid = dialog();
		assertEquals("Message", shadowOf(unpaid).getTitle().toString());
		assertEquals("sword was not bought.", message(unpaid));
		unpaid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The stub answers unpaid until setPaid(true); finally restores false, since the static
		// flag would otherwise carry into later tests.
		BillingService.setPaid(true);
		try {
			MainActivity.showPurchaseDialog("sword");
			assertEquals("sword was bought.", message(dialog()));
		} finally {
			BillingService.setPaid(false);
		}
	}

	@Test
	public void chartboostInterstitialReachesTheDelegate() {
		MainActivity.showChartboost();
		// The stub asks the delegate to request, then reports NO_AD_FOUND; both callbacks appear
		// in the log under the HeroTactics2 tag.
		idle(0);
		String logs = ShadowLog.getLogsForTag("HeroTactics2").toString();
		assertTrue(logs.contains("SHOULD REQUEST INTERSTITIAL 'Home Screen"));
		assertTrue(logs.contains("DID FAIL TO LOAD INTERSTITIAL 'Home Screen Error: NO_AD_FOUND"));
	}

	@Test
	public void houseAdOpensOnceADayUnlessInstalledAndLeadsToTheMarket() {
		PackageInfo advertised = new PackageInfo();
		advertised.packageName = HouseAdActivity.strPackageName;
		shadowOf(activity.getPackageManager()).installPackage(advertised);
		MainActivity.showHouseAd();
		idle(0);
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(activity.getPackageManager()).removePackage(HouseAdActivity.strPackageName);
		MainActivity.showHouseAd();
		idle(0);
		Intent ad = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseAdActivity.class.getName(), ad.getComponent().getClassName());

		// The button is the content view's only child; clicking it sends GO_GOOGLEDOWNLOAD, and
		// the market intent is started from the main activity.
		HouseAdActivity house = Robolectric.buildActivity(HouseAdActivity.class, ad).setup().get();
		((android.view.ViewGroup) house.findViewById(android.R.id.content)).getChildAt(0).performClick();
		idle(0);
		assertTrue(house.isFinishing());
		assertEquals("market://details?id=" + HouseAdActivity.strPackageName,
				shadowOf(activity).getNextStartedActivity().getDataString());

		// HouseAdActivity.onCreate stamped the AD key through isTodayExpired, so a second showing
		// the same day starts nothing.
		MainActivity.showHouseAd();
		idle(0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	static void send(int what, Object obj) {
		MainActivity.mHandler.sendMessage(Message.obtain(MainActivity.mHandler, what, obj));
		idle(0);
	}

	@Test
	public void handlerMessagesToastOpenTheMarketTStoreAndDial() {
		send(MainActivity.SHOW_SIMPLEDIALOG, "hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		send(MainActivity.GO_GOOGLEDOWNLOAD, "a.b");
		assertEquals("market://details?id=a.b", shadowOf(activity).getNextStartedActivity().getDataString());
		send(MainActivity.GO_GOOGLESEARCH, null);
		assertEquals("market://search?q=pub:VELNEREL", shadowOf(activity).getNextStartedActivity().getDataString());

		send(MainActivity.GO_SKAFDOWNLOAD, "0000123");
		Intent tstore = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.skt.skaf.A000Z00040.A000Z00040", tstore.getComponent().getClassName());
		assertEquals("PRODUCT_VIEW/0000123", new String(tstore.getByteArrayExtra("com.skt.skaf.COL.URI")));

		send(MainActivity.CALL, "0101234");
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0101234", call.getDataString());
	}

	@Test
	public void systemAlertShowsResMsg() {
		MainActivity.resMsg = "broken";
		// SHOW_SIMPLEDIALOG doubles as a dialog id, giving a System Alert with resMsg, while as a
		// handler message it makes a toast.
		activity.showDialog(MainActivity.SHOW_SIMPLEDIALOG);
		AlertDialog alert = dialog();
		assertEquals("System Alert", shadowOf(alert).getTitle().toString());
		assertEquals("broken", message(alert));
	}

	static SharedPreferences prefs(String key) {
		// Each ad key has its own private preferences file holding the Last Shown time in ms.
		return MainActivity.mContext.getSharedPreferences("velnerel.game.HeroTactics2.AM." + key + ".AdInfo", 0);
	}

	@Test
	public void adFrequencyRules() {
		MainActivity.blockAds("B", true);
		assertTrue(MainActivity.isAdBlocked("B"));
		assertFalse(MainActivity.isAdExpired("B", 0, true));
		assertFalse(prefs("B").contains("Last Shown"));

		// Passing false leaves no stamp, so N stays expired; the one-argument form stamps the CB
		// key, not Ex.
		assertTrue(MainActivity.isAdExpired("N", 30, false));
		assertFalse(prefs("N").contains("Last Shown"));
		assertTrue(MainActivity.isAdExpired(30));
		long stamp = prefs("CB").getLong("Last Shown", 0);
		assertTrue(stamp > 0);
		assertFalse(prefs("Ex").contains("Last Shown"));
		assertFalse(MainActivity.isAdExpired("CB", 30, true));

		// -10 still answers false but pushes Last Shown at least 600000 ms, ten minutes, past the
		// earlier stamp.
		assertFalse(MainActivity.isAdExpired("CB", -10, true));
		assertTrue(prefs("CB").getLong("Last Shown", 0) >= stamp + 600000);

		MainActivity.DelayExpireIfFirstInstall("D", 60);
		long delayed = prefs("D").getLong("Last Shown", 0);
		// Only the first call writes the delay; the second, with 0, keeps the stamp, which holds D
		// unexpired for 30.
		MainActivity.DelayExpireIfFirstInstall("D", 0);
		assertEquals(delayed, prefs("D").getLong("Last Shown", 0));
		assertFalse(MainActivity.isAdExpired("D", 30, false));

		assertTrue(MainActivity.isTodayExpired("T", true));
		long today = prefs("T").getLong("Last Shown", 0);
		assertFalse(MainActivity.isTodayExpired("T", true));
		// Moving the stamp back two days, 2 * 86400000 ms, makes the day count as expired again.
		prefs("T").edit().putLong("Last Shown", today - 2 * 86400000L).commit();
		assertTrue(MainActivity.isTodayExpired("T", false));
	}
}
