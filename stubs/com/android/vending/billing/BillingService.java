/*
 * Stand-in for the store's in-app billing service, which is not here. Every purchase answers
 * unpaid; only a test's own call to setPaid changes that.
 */
package com.android.vending.billing;

import android.content.Context;

public class BillingService {
	static boolean paid;

	public static void setPaid(boolean bPaid) { paid = bPaid; }

	public BillingService(Context context) {}

	public boolean purchase(String productId) { return paid; }
}
