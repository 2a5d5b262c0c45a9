/*
 * Sets up an inviter's money records directly through backend requests, then checks how three
 * screens show them. First the withdrawal progress list is reached from the exchange screen, then
 * the paged income list with its totals and double-tap title, and then the invited friends'
 * rewards. Sign-in and login switch which account is current, so the order of the requests decides
 * who earns what. WithdrawTest's earn and open helpers and Accounts.post, keyed by the device id,
 * do the setup. A second test removes the active network to show the retry view, then restores it
 * and retries.
 */
package com.brilazo.yunkandian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.ExchangeActivity;
import com.brilazo.yunkandian.activity.FriendsRecordActivity;
import com.brilazo.yunkandian.activity.GetCashProgrssActivity;
import com.brilazo.yunkandian.activity.InComInfoActivity;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.testsupport.Accounts;
import com.brilazo.yunkandian.testsupport.Backend;
import com.brilazo.yunkandian.testsupport.Screen;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.CommonUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Withdrawal records, income details with their totals, and the rewards from invited friends. */
@RunWith(RobolectricTestRunner.class)
public class MoneyRecordsTest {
    static {
        // Starts the backend when the class loads, so the setup requests and the screens' loads
        // have a server to reach.
        Backend.start();
    }

    /**
     * The application context, shared by both tests for requests, the account store and the
     * connectivity service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listsWithdrawalsIncomeAndFriendsRewards() throws Exception {
        String inviter = "13912100001", pw = "pw123456";
        // The inviter's invite code comes from the profile returned at sign-in, and the friend
        // then submits it.
        String code = Accounts.signIn(inviter, pw).inviteCode;
        UserProfile friend = Accounts.signIn("13912100002", pw);
        // Sends the inviter's code to the invite-check URL, as submitting the invite page's form
        // would.
        ServerApi.fetchText(context, ServerApi.checkInviteUrl + "?code=" + code); // the invite page's form
        WithdrawTest.earn(40, 0); // the inviter gets 40 × 0.01
        // The device id is the key that Accounts.post sends with each request.
        String key = CommonUtils.getDeviceId(context);
        // Logs the inviter in again through the login URL and stores the result, making the
        // inviter current before the share earnings and the withdrawal.
        AccountStore.handleLoginSuccess(context, UserProfile.parseFromJson(new JSONObject(
                Accounts.post(ServerApi.loginUrl, key, "username", inviter, "password", pw))));
        WithdrawTest.earn(0, 20);
        // 10 yuan in QQ coins, through the SMS and exchange requests of the QQ-coin screen
        Accounts.post(ServerApi.smsUrl, key, "mobile", inviter, "channel", "docash");
        Accounts.post(ServerApi.exchangeUrl, key, "target", "qb", "amount", "10", "account", "123456",
                "code", Backend.smsCode(inviter, "docash"), "mobile", inviter);

        ExchangeActivity exchange = WithdrawTest.open(ExchangeActivity.class);
        // The menu opens the withdrawal records, which startNext then builds.
        exchange.findViewById(R.id.rl_menu).performClick(); // 查看兑换进度
        Activity records = Screen.startNext();
        assertTrue(Screen.waitFor(() -> Screen.texts(records).contains("兑换Q币10.00元"), 10));
        assertTrue(Screen.texts(records).contains("审核中..."));

        // 61 entries: 40 friends' rewards, 20 shares, 1 withdrawal; the totals: balance, today, reading and sharing
        InComInfoActivity income = WithdrawTest.open(InComInfoActivity.class);
        RecyclerView list = (RecyclerView) income.findViewById(R.id.recycler_view);
        // 11 items means a first page of 10 entries plus the footer.
        assertTrue(Screen.waitFor(() -> list.getAdapter().getItemCount() == 11, 10)); // a page and the footer
        assertTrue(Screen.texts(income).containsAll(java.util.Arrays.asList("0.400", "10.400", "10.000", "-10.00", "提现")));
        assertEquals("10.000", ((TextView) income.findViewById(R.id.income_normal_textView)).getText().toString());
        // Scrolling to position 10, the footer, loads the next page: 20 entries plus the footer
        // make 21.
        list.smoothScrollToPosition(10);
        assertTrue(Screen.waitFor(() -> list.getAdapter().getItemCount() == 21, 10));
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        // The action bar's custom view is the title, and tapping it twice must bring item 0 back
        // to the top.
        View title = ((AppCompatActivity) income).getSupportActionBar().getCustomView();
        title.performClick();
        title.performClick(); // a double tap scrolls to the top
        assertTrue(Screen.waitFor(() -> layout.findFirstVisibleItemPosition() == 0, 5));

        FriendsRecordActivity friends = WithdrawTest.open(FriendsRecordActivity.class);
        // The friend's rewards total 0.40: 40 rewards at 0.01 each.
        assertTrue(Screen.waitFor(() -> Screen.texts(friends).contains(friend.nickname), 10));
        assertTrue(Screen.texts(friends).containsAll(java.util.Arrays.asList("好友累计进贡 0.40元", "￥0.40")));
    }

    @Test
    public void withoutNetworkTheRecordsOfferARetry() {
        Accounts.signIn("13912100003", "pw123456");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the records screen shows its retry view instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GetCashProgrssActivity records = WithdrawTest.open(GetCashProgrssActivity.class);
        assertTrue(Screen.texts(records).contains("点击屏幕,重新加载"));
        // The network is restored before the tap, so the retry reaches the backend and gets an
        // empty record list.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        records.findViewById(R.id.retry_view).performClick();
        assertTrue(Screen.waitFor(() -> Screen.texts(records).contains("还没有兑换记录"), 10));
    }
}
