package velnerel.game.HeroTactics2.AM;

import android.app.Activity;

import com.android.vending.billing.BillingService;

/** The app's link to the store's billing service; init connects it once, in onCreate. */
public class MarketBilling {
	static BillingService mService;

	public static void init(Activity activity) { mService = new BillingService(activity); }

	public static boolean purchase(String strPID) { return mService.purchase(strPID); }
}
