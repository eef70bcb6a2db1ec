package velnerel.game.HeroTactics2.AM;

import android.app.Activity;

public class BillingActivity extends Activity {
	/** Buys store.strPID and tells the player the outcome in the Message dialog (id 10). */
	public void runBillService(StoreProxy store) {
		boolean bPaid = MarketBilling.purchase(store.strPID);
		MainActivity.resMsg = store.strPID + (bPaid ? " was bought." : " was not bought.");
		showDialog(10);
	}
}
