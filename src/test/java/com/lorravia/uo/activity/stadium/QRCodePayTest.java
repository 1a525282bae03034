/*
 * Drives the me tab's QR scanner end to end with a simulated camera. frame() encodes a URL as a QR
 * matrix with ZXing and writes it into the luma plane of an NV21 buffer. scan() pushes that buffer
 * through the camera's preview callback and idles the main looper until the scanner finishes. A
 * URL with a uuid parameter leads to the QR pay screen, whose requests are checked. A URL with a
 * qrid stores it in preferences, and once the result is delivered back, the me tab starts
 * LongRunningService.
 */
package com.lorravia.uo.activity.stadium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.TextView;

import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.StandIn;
import com.lorravia.uo.activity.qrcode.QRCodeActivity;
import com.lorravia.uo.service.LongRunningService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The me tab's scanner reads a QR code from the camera: a venue order's opens its payment, a smart court's starts the login check. */
@RunWith(RobolectricTestRunner.class)
public class QRCodePayTest {
    /**
     * Width and height in pixels of both the encoded QR code and the preview size, so each matrix
     * cell maps to exactly one luma byte.
     */
    private static final int SIZE = 240;

    @Before
    public void setUp() {
        StandIn.server().clearRequests();
        MyApplication.getInstance().prefs.edit().putBoolean("login_ok", true).putString("id", "2001").putString("jwtToken", "jwt").commit();
        // Permissions are granted on the application shadow, so the scanner's permission checks
        // pass when it opens the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers camera 0 so the scanner has a camera to open; clearCameraInfo in tearDown
        // removes it.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().prefs.edit().clear().commit();
        ShadowCamera.clearCameraInfo();
        StandIn.answer("insidePay.do", null);
        StandIn.answer("newCommonPay.do", null);
    }

    @Test
    public void scannedOrderCodeOpensItsPayment() {
        StandIn.answer("insidePay.do", "{\"status\":\"0\",\"data\":{\"totalPrice\":\"80\",\"orderInfo\":{\"title\":\"南山网球中心\","
                + "\"omNo\":\"OM-5\",\"name\":\"小林\",\"phone\":\"13800000000\"}}}");
        // The pay request answers a non-zero status; the test checks only the parameters that
        // request was sent with.
        StandIn.answer("newCommonPay.do", "{\"status\":\"1\",\"msg\":\"订单已支付\"}");
        QRCodeActivity scan = scan(myTab(), "https://uo.example/pay?uuid=Q-1");
        // The scanner returns the decoded text as RESULT_OK under EXTRA_RESULT, and it also starts
        // the pay screen, whose intent is read below.
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("https://uo.example/pay?uuid=Q-1", shadowOf(scan).getResultIntent().getStringExtra(QRCodeActivity.EXTRA_RESULT));

        QRCodePayActivity pay = Robolectric.buildActivity(QRCodePayActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        StandIn.settle();
        // The uuid query parameter of the scanned URL becomes the insidePay request's uuid.
        assertEquals("Q-1", StandIn.sent("insidePay").params().get("uuid"));
        assertEquals("南山网球中心", ((TextView) pay.findViewById(R.id.stadium_title)).getText().toString());
        // The total of 80 is shown with a space after the currency sign and two decimals.
        assertEquals("¥ 80.00", ((TextView) pay.findViewById(R.id.qrcode_total_price)).getText().toString());
        pay.findViewById(R.id.stadium_submit).performClick();
        // Picking the Alipay row in the latest dialog and then confirming sends payType 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.zhifubao_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_event_zhifu).performClick();
        StandIn.settle();
        assertEquals("2", StandIn.sent("newCommonPay").params().get("payType"));
        assertEquals("Q-1", StandIn.sent("newCommonPay").params().get("uuid"));
    }

    /** A smart court's login code: its qrid is stored and the me tab starts the login check. */
    @Test
    public void scannedCourtCodeStartsTheQrLoginService() {
        MainActivity main = myTab();
        QRCodeActivity scan = scan(main, "https://uo.example/court?qrid=court-7");
        // The qrid parameter is stored under the qrid key, and the scanner starts no screen for
        // this code.
        assertEquals("court-7", MyApplication.getInstance().prefs.getString("qrid", ""));
        assertNull(shadowOf(scan).getNextStartedActivity());
        // Feeds the scanner's own result code and intent back to the me tab, with the scanner's
        // starting intent as the request.
        shadowOf(main).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals(LongRunningService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Builds the main screen, switches to the me tab, and drops intents started while loading, so
     * the scanner's start is the next intent read.
     */
    private static MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.btn_my).performClick();
        StandIn.settle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Opens the me tab's scanner and shows its camera the QR code of {@code text}; the scanner has finished on return. */
    private static QRCodeActivity scan(MainActivity main, String text) {
        main.findViewById(R.id.qr_code_iv).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), next.getComponent().getClassName());
        QRCodeActivity scan = Robolectric.buildActivity(QRCodeActivity.class, next).setup().get();

        // The surface callback is called by hand so that the scanner opens its camera.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.qrcode_preview)).getHolder());
        // The scanner's camera field is read by reflection to reach the shadow camera.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is set to SIZE so the scanner reads the frame at the dimensions the
        // buffer was built with.
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(frame(text));
        // Idles the main looper for up to ten seconds of wall-clock time and stops as soon as the
        // scanner is finishing, because the decode result may arrive through posted work.
        long end = System.currentTimeMillis() + 10000;
        while (!scan.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return scan;
    }

    /** A camera preview frame (NV21) showing the QR code of {@code text}. */
    private static byte[] frame(String text) {
        try {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
            // NV21 is a full-size luma plane followed by a half-size chroma plane: 240 × 240 × 3 /
            // 2 = 86400 bytes, of which the first 57600 are luma.
            byte[] yuv = new byte[SIZE * SIZE * 3 / 2];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Dark modules become luma 0 and light ones 255; the chroma bytes after the
                    // luma plane stay 0.
                    yuv[y * SIZE + x] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
            return yuv;
        } catch (WriterException e) {
            // An encoding failure means the test input itself is bad, so it is rethrown unchecked
            // to fail the test.
            throw new IllegalStateException(e);
        }
    }
}
