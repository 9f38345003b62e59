package stubserver;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import com.quaterex.appSpecificUtils.CurrentSession;
import com.lorvonix.fragments.EliteFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ZzThrowawayCheck {
    @Test
    public void calls() throws Exception {
        StubServers.start();
        StubServers.reset();
        Response<Object> r1 = CurrentSession.getCI().apiInterface.subscribeEmail("Basic x", new EliteFragment.SubscribeData("z@example.com")).execute();
        Response<Object> r2 = CurrentSession.getCI().apiInterface.subscribeEmail("Basic x", new EliteFragment.SubscribeData("z@example.com")).execute();
        System.out.println("SUB " + r1.code() + " " + r1.body() + " / " + r2.code() + " " + r2.body() + " " + r2.errorBody().string());
        System.out.println("SAVE " + CurrentSession.getCI().apiInterface.saveTicket("saveticket", "u9", "{\"date\":\"x\"}").execute().body());
        System.out.println("FETCH " + CurrentSession.getCI().apiInterface.fetchTickets("fetchticket", "u9").execute().body().get(0).data);
        System.out.println("VB " + CurrentSession.getCI().apiInterface.getValueBet("getvalue_bet", 0).execute().body().matches.size());
        System.out.println("DT " + CurrentSession.getCI().apiInterface.getDateTime("getDateTime").execute().body());
        try { System.out.println("FP " + CurrentSession.getCI().apiInterface.forgotPassword("forgotpassword", "registered@example.com").execute().body()); } catch (Exception e) { System.out.println("FP ex " + e); }
        try { System.out.println("FP2 " + CurrentSession.getCI().apiInterface.forgotPassword("forgotpassword", "nobody@example.com").execute().body()); } catch (Exception e) { System.out.println("FP2 ex " + e); }
        System.out.println("MD " + CurrentSession.getCI().apiInterface.getMatchData("getMatchData", stubserver.StubData.date(-1)).execute().body().toString().length());
    }
}
