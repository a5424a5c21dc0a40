/*
 * Each test registers a fresh player through openShop and opens PurchaseActivity once its
 * catalogue and balance have loaded. Every activity built through start() is recorded, so close()
 * can wind it down after the test. Assertions compare three things: the balance on screen, the
 * server's coin count for the player's e-mail, and the toast a row click ends with.
 * BillingClient.addTestPurchase puts an owned purchase in place before a pack is clicked.
 */
package pl.obsalix.quizeirro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.TestServer;
import pl.obsalix.quizeirro.common.error.BillingClient;
import pl.obsalix.quizeirro.common.error.Purchase;
import pl.obsalix.quizeirro.data.provider.api.AuthApiClient;

/** Purchases and wallet: the shop screen against the store and game server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    /**
     * Filled by start(). JUnit makes a new instance per test, so the list starts empty each time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Set by openShop; coins() reads it, so coins() is only meaningful after openShop.
     */
    private String email;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        for (ActivityController<?> c : started) {
            // Winds each activity down in lifecycle order, pause, then stop, then destroy, before
            // the next test.
            c.pause().stop().destroy();
        }
    }

    /** Registers and logs in a fresh player (100 coins to start) and opens the shop once it has loaded. */
    private PurchaseActivity openShop(String nick) throws IOException {
        email = nick + "@shop.example.com";
        AuthApiClient.getInstance().register(email, "haslo123", nick).execute();
        TestServer.logIn(RuntimeEnvironment.getApplication(), email, "haslo123");
        PurchaseActivity shop = start(PurchaseActivity.class, null);
        // Waits for both server-fed parts of the screen: at least one product row and a non-empty
        // balance.
        TestServer.waitFor(() -> shop.productList.getChildCount() > 0 && shop.accountBalance.length() > 0);
        return shop;
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The balance shown (AppHelper.formatThousands leaves a space after the digits). */
    private static String balance(PurchaseActivity shop) {
        // Trimming turns "100 " into "100" for comparison.
        return shop.accountBalance.getText().toString().trim();
    }

    private int coins() {
        return TestServer.get().coins(email);
    }

    /** The product row (a direct child of the list) showing this name. */
    private static View row(PurchaseActivity shop, String name) {
        for (int i = 0; i < shop.productList.getChildCount(); i++) {
            View row = shop.productList.getChildAt(i);
            TextView nameView = row.findViewById(R.id.name);
            // Rows without a name view are skipped. A missing row fails the test with the name it
            // looked for.
            if (nameView != null && name.equals(nameView.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Clicks a row and waits for the toast it ends with. */
    private static void clickForToast(View row, int message) {
        // Clears earlier toasts so a leftover toast with the same text cannot end the wait early.
        ShadowToast.reset();
        row.performClick();
        TestServer.waitFor(() -> string(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buyCoinPack() throws IOException {
        PurchaseActivity shop = openShop("ShopBuyer");
        // The wallet and the product catalogue from the server, coin packs priced by the store.
        assertEquals("100", balance(shop));
        // Coin-pack rows show a price in productPrice. The watch-ad and subscription rows show a
        // coin change in subscriptionPrice.
        assertEquals("3.00 zł", text(row(shop, "30 quizeirro"), R.id.productPrice));
        assertEquals("50.00 zł", text(row(shop, "500 quizeirro"), R.id.productPrice));
        assertEquals("+10", text(row(shop, string(R.string.rechargeActionWatchAd)), R.id.subscriptionPrice));
        assertEquals("-300", text(row(shop, string(R.string.subscriptionOneMonthWithoutAds)), R.id.subscriptionPrice));
        // The store takes no payment: the flow ends unpaid with the app's message.
        clickForToast(row(shop, "50 quizeirro"), R.string.purchaseError);
        // The failed purchase leaves the starting 100 coins.
        assertEquals(100, coins());
    }

    @Test
    public void paidCoinPackIsVerifiedAndConsumed() throws IOException {
        PurchaseActivity shop = openShop("ShopPayer");
        // Gives the player an owned purchase of the 50-coin pack, with its own token.
        BillingClient.addTestPurchase(new Purchase("pl.obsalix.quizeirro", "quizeirro_coins_pack_50", "ShopPayer-token"));
        // An owned pack is "not consumed yet": the background check verifies it with the server and consumes it.
        clickForToast(row(shop, "50 quizeirro"), R.string.purchaseNotConsumedYetError);
        // After verification 100 + 50 = 150, both on the server and on screen.
        TestServer.waitFor(() -> coins() == 150 && balance(shop).equals("150"));
        // Once consumed, the pack is no longer owned, so a second click ends like an unpaid one
        // and the coins stay at 150.
        clickForToast(row(shop, "50 quizeirro"), R.string.purchaseError);
        assertEquals(150, coins());
    }

    @Test
    public void watchAdForCoins() throws IOException {
        PurchaseActivity shop = openShop("ShopWatcher");
        View ad = row(shop, string(R.string.rechargeActionWatchAd));
        ad.performClick();
        // The first view gives 100 + 10 = 110.
        TestServer.waitFor(() -> coins() == 110 && balance(shop).equals("110"));
        // After the daily limit (5) the row is hidden.
        for (int i = 2; i <= 5; i++) {
            // Views 2 to 5 give 120, 130, 140 and 150. Each click waits for its credit before the
            // next, so clicks do not overlap.
            int expected = 100 + 10 * i;
            ad.performClick();
            TestServer.waitFor(() -> coins() == expected);
        }
        TestServer.waitFor(() -> ad.getVisibility() == View.GONE);
    }

    @Test
    public void buyMonthWithoutAdsWithCoins() throws IOException {
        PurchaseActivity shop = openShop("ShopAdFree");
        View month = row(shop, string(R.string.subscriptionOneMonthWithoutAds));
        // The month costs 300 and the player has 100, so the purchase is refused.
        clickForToast(month, R.string.purchaseInsufficientAmountOfCoins);
        BillingClient.addTestPurchase(new Purchase("pl.obsalix.quizeirro", "quizeirro_coins_pack_200", "ShopAdFree-token"));
        row(shop, "200 quizeirro").performClick();
        // The owned 200-coin pack brings the balance to 100 + 200 = 300.
        TestServer.waitFor(() -> balance(shop).equals("300"));
        month.performClick();
        // Buying the month spends all 300 coins and hides its row.
        TestServer.waitFor(() -> coins() == 0 && month.getVisibility() == View.GONE);
    }

    @Test
    public void viewTransactionHistory() throws IOException {
        PurchaseActivity shop = openShop("ShopHistorian");
        shop.findViewById(R.id.transactionHistory).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        // Started through start(), so the history screen is also closed after the test.
        TransactionHistoryActivity history = start(TransactionHistoryActivity.class, next);
        TestServer.waitFor(() -> history.recycleView.getChildCount() > 0);
        View first = history.recycleView.getChildAt(0);
        assertEquals("Monety na start", text(first, R.id.description));
        // The newest entry is the starting grant, leaving 100 coins.
        assertEquals("100", text(first, R.id.coinsCountAfter));
    }
}
