package com.lorravia.uo.activity.stadium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.qrcode.QRCodeActivity;
import com.lorravia.uo.community.Sent;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Job 4: the me tab's scanner reads a venue order's QR code from a picture and opens its payment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodePayTest {
    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyApplication.getInstance().prefs.edit().putBoolean("login_ok", true).putString("id", "2001").putString("jwtToken", "jwt").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().prefs.edit().clear().commit();
        StandIn.answer("insidePay.do", null);
        StandIn.answer("newCommonPay.do", null);
    }

    @Test
    public void scannedOrderCodeOpensItsPayment() {
        StandIn.answer("insidePay.do", "{\"status\":\"0\",\"data\":{\"totalPrice\":\"80\",\"orderInfo\":{\"title\":\"南山网球中心\","
                + "\"omNo\":\"OM-5\",\"name\":\"小林\",\"phone\":\"13800000000\"}}}");
        StandIn.answer("newCommonPay.do", "{\"status\":\"1\",\"msg\":\"订单已支付\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.btn_my).performClick();
        StandIn.settle();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.qr_code_iv).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), next.getComponent().getClassName());
        QRCodeActivity scan = Robolectric.buildActivity(QRCodeActivity.class, next).setup().get();

        scan.findViewById(R.id.qrcode_album_tv).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        Uri picture = Uri.parse("content://media/external/images/media/5");
        shadowOf(scan.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png("https://uo.example/pay?uuid=Q-1")));
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        long end = System.currentTimeMillis() + 10000;
        while (!scan.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("https://uo.example/pay?uuid=Q-1", shadowOf(scan).getResultIntent().getStringExtra(QRCodeActivity.EXTRA_RESULT));

        QRCodePayActivity pay = Robolectric.buildActivity(QRCodePayActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        StandIn.settle();
        assertEquals("Q-1", Sent.last("insidePay").get("uuid"));
        assertEquals("南山网球中心", ((TextView) pay.findViewById(R.id.stadium_title)).getText().toString());
        assertEquals("¥ 80.00", ((TextView) pay.findViewById(R.id.qrcode_total_price)).getText().toString());
        pay.findViewById(R.id.stadium_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.zhifubao_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        assertEquals("2", Sent.last("newCommonPay").get("payType"));
        assertEquals("Q-1", Sent.last("newCommonPay").get("uuid"));
    }

    private static byte[] png(String text) {
        Bitmap code = EncodingUtils.createQRCode(text, 300, 300, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        code.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
