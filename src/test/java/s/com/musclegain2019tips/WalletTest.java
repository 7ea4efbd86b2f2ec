package s.com.musclegain2019tips;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.firebase.client.Firebase;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Before
    public void backEnd() throws Exception {
        Backend.start();
    }

    private static String text(wallet w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    /** A user of this device with the balance and the tasks that a redeem asks for, who redeems in the wallet. */
    private static wallet redeem(String id, String number) {
        Device.user(id, number, "400");
        new Firebase(f_link.link + "task/total/" + id).setValue("5");
        wallet w = Robolectric.buildActivity(wallet.class).setup().get();
        Device.until(() -> text(w, R.id.main).equals("Available Balance     8.0"));
        w.Redem(null);
        Device.until(() -> "Withdraw Success".equals(ShadowToast.getTextOfLatestToast()));
        return w;
    }

    @Test
    public void refusesALowBalanceAndTooFewTasks() {
        Device.user("wallet-low", "9000000010", "349");
        wallet w = Robolectric.buildActivity(wallet.class).setup().get();
        Device.until(() -> text(w, R.id.number).equals("Mobile Number : 9000000010"));
        // The shown balance is income divided by 50: 349 gives 6.98, 350 gives 7.0 and 400 gives
        // 8.0.
        assertEquals("Available Balance     6.98", text(w, R.id.main));
        assertEquals("Refer     0.0", text(w, R.id.refer));
        assertEquals("Withdraw     0.0", text(w, R.id.redem));
        w.Redem(null);
        assertEquals("Balance is too Low", ShadowToast.getTextOfLatestToast());

        // Raising income to 350 clears the balance check, so with a task total of 4, one short of
        // 5, only the task rule can refuse.
        new Firebase(f_link.link + "user/wallet-low/income").setValue("350");
        new Firebase(f_link.link + "task/total/wallet-low").setValue("4");
        Device.until(() -> text(w, R.id.main).equals("Available Balance     7.0"));
        w.Redem(null);
        Device.until(() -> "Complete at least 5 daily task".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal moves money: income keeps its value and W stays at 0.
        assertEquals("350", Firebase.valueAt("user/wallet-low/income"));
        assertEquals("0", Firebase.valueAt("user/wallet-low/W"));
    }

    @Test
    public void redeemsAndMovesTheAmounts() {
        wallet w = redeem("wallet-rich", "9000000011");
        // Redeeming at 400 moves 350 into W and leaves 50, so the balance shows 50 / 50 = 1.0 and
        // Withdraw shows 350 / 50 = 7.0; redems also gains an entry mapping the number to the user
        // id.
        assertEquals("50", Firebase.valueAt("user/wallet-rich/income"));
        assertEquals("350", Firebase.valueAt("user/wallet-rich/W"));
        assertTrue(((Map<?, ?>) Firebase.valueAt("redems")).values().contains(Map.of("9000000011", "wallet-rich")));
        assertEquals("Available Balance     1.0", text(w, R.id.main));
        assertEquals("Withdraw     7.0", text(w, R.id.redem));
    }

    @Test
    public void historyListsTheDevicesWithdraws() {
        redeem("history-user", "9000000012");
        history h = Robolectric.buildActivity(history.class).setup().get();
        // The row comes from redem.php in Backend, which records the posted number with the amount
        // 7.
        Device.until(() -> Device.texts(h.recyclerview).equals(List.of("9000000012", "7")));
    }

    @Test
    public void homesWithdrawShowsTheWithdrawListInItsFrame() throws Exception {
        redeem("withdraw-user", "9000000013");
        home h = Device.home("withdraw-user");
        h.withdraw(null);
        Device.until(() -> Device.texts(h.frameLayout).equals(List.of("9000000013", "7")));
        assertEquals("Withdraw", h.titlea.getText().toString());
        assertEquals(View.GONE, h.scroll.getVisibility());

        // A withdraw is started offline and left with back before it can finish, then idled for a
        // second; nothing is asserted beyond the run not throwing.
        Device.offline(() -> {
            h.withdraw(null);
            shadowOf(getMainLooper()).idle();
            h.onBackPressed();
            Device.idle(1000);
        });
    }
}
