/*
 * Drives the game's billing helper against a market billing service bound through Robolectric, and
 * reads back what reaches the "bh_mobile" log in three cases: an unpaid purchase, a paid purchase
 * followed by a restore, and no market at all. installMarket registers the service, and setPaid
 * switches it to paid. Each test then polls with await, which also runs the main looper so the
 * service's answers and broadcasts are delivered.
 */
package com.oblalor.gamemobile;

import static com.oblalor.infinityrun.TestHost.await;
import static com.oblalor.infinityrun.TestHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.MarketBillingService;
import com.oblalor.gamemobile.billing.Consts;
import com.oblalor.infinityrun.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobileAppstoreTest {
  private static MarketBillingService installMarket() {
    Application app = RuntimeEnvironment.getApplication();
    MarketBillingService market = new MarketBillingService(app);
    // Robolectric hands this instance to any bindService whose intent has the market's billing
    // action and package; the last test skips this call, so its bind finds no service.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE),
        new ComponentName(Consts.MARKET_PACKAGE, MarketBillingService.class.getName()), market);
    return market;
  }

  @Test
  public void unpaidPurchaseFails() throws Exception {
    installMarket();
    MobileAppstore store = TestHost.startGame().GetMobileAppstore();

    assertTrue(store.CheckBillingSupported());
    store.Request_Purchase("p1", "gems", 1);
    // The purchase outcome arrives asynchronously, so the test waits for the first logged line
    // before asserting.
    await(() -> !logs("bh_mobile").isEmpty());

    assertTrue(logs("TEST").contains("TEST - onBillingSupported - true"));
    // An unpaid market answers the purchase with RESULT_USER_CANCELED, which the helper logs as a
    // failed transaction for request p1.
    assertEquals(List.of("TransactionFailed p1 RESULT_USER_CANCELED"), logs("bh_mobile"));
  }

  @Test
  public void paidPurchaseIsReportedWithItsDateAndRestoredAgain() throws Exception {
    installMarket().setPaid(true);
    MobileAppstore store = TestHost.startGame().GetMobileAppstore();

    store.CheckBillingSupported();
    store.Request_Purchase("p1", "gems", 1);
    // Two lines are expected here: purchasing first, then purchased once the order broadcast has
    // been handled.
    await(() -> logs("bh_mobile").size() >= 2);
    store.Request_Restore();
    await(() -> logs("bh_mobile").size() >= 3);

    Date today = new Date();
    // Date.getYear counts years since 1900 and getMonth starts at 0, so the expected line uses the
    // same offsets as the logged purchase time.
    String purchased = "TransactionPurchased p1 " + today.getYear() + " " + today.getMonth() + " " + today.getDate();
    // The restore reports the stored order again, so the purchased line appears twice.
    assertEquals(List.of("TransactionPurchasing p1", purchased, purchased), logs("bh_mobile"));
  }

  @Test
  public void withNoMarketAPurchaseFailsAsServiceUnavailable() throws Exception {
    // Without installMarket the bind finds nothing, and the purchase fails as service unavailable
    // instead of being cancelled.
    MobileAppstore store = TestHost.startGame().GetMobileAppstore();

    store.CheckBillingSupported();
    store.Request_Purchase("p1", "gems", 1);
    await(() -> !logs("bh_mobile").isEmpty());

    assertEquals(List.of("TransactionFailed p1 RESULT_SERVICE_UNAVAILABLE"), logs("bh_mobile"));
  }
}
