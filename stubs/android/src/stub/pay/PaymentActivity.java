package stub.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorvivex.yh.common.Constants;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the payment service (the payment provider's pay screen and its server-to-server
 * notice), which can't be had here. Started for a result with the extras "order_id" and
 * "amount", it finishes at once with RESULT_OK and the extra "pay_result": "fail" (not paid).
 * Only after a test called answerPaid(true) does it first POST the form field order_id to
 * Constants.URL_BASE + "/pay_notify" (the backend then marks that order paid) and answer
 * "success"; if that notice fails it answers "fail".
 */
public class PaymentActivity extends Activity {

    private static volatile boolean sAnswerPaid;

    /** For tests: true makes every later payment succeed, false (the default) leaves it unpaid. */
    public static void answerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!sAnswerPaid) {
            answer("fail");
            return;
        }
        final String orderId = getIntent().getStringExtra("order_id");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean notified = notifyPaid(orderId);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer(notified ? "success" : "fail");
                    }
                });
            }
        }).start();
    }

    private void answer(String payResult) {
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        setResult(RESULT_OK, data);
        finish();
    }

    private static boolean notifyPaid(String orderId) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(Constants.URL_BASE + "/pay_notify").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = ("order_id=" + URLEncoder.encode(orderId == null ? "" : orderId, "UTF-8"))
                    .getBytes("UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
