/*
 * Robolectric tests that run the registration screen against an in-memory HTTP server, then check
 * the device card, its QR code, sharing and closing. Each test starts a new server on a free port,
 * points Constant.ServerURL at it and builds a RegisterActivity. Work done on background threads
 * is awaited by polling while the main looper is drained. Toasts are counted across the whole
 * test, so each assertion gives the running total.
 */
package com.peltera.CaringStar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peltera.CaringStar.Activity.AddDeviceActivity;
import com.peltera.CaringStar.Activity.QRcodeActivity;
import com.peltera.CaringStar.Activity.RegisterActivity;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar_JiuKang.R;
import com.sun.net.httpserver.HttpServer;
import com.umeng.message.PushAgent;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;

import javax.imageio.ImageIO;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.RegisterServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private HttpServer server;
	private RegisterActivity activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; the port actually used is read back on the next
		// line.
		server = RegisterServer.start(0);
		// ServerURL is static and is read when each request is built, so it must be set before any
		// registration runs.
		Constant.ServerURL = "http://localhost:" + server.getAddress().getPort() + "/";
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Polls up to 1000 times at 10 ms each, about ten seconds, and returns quietly on timeout, so
	 * the assertions that follow then fail. Idling the main looper each round runs the results
	 * that background threads posted.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void tick(String... fields) {
		// The strings go in order to user name, password, password again and email, so callers
		// pass exactly four; clicking the right title button submits.
		int[] ids = { R.id.UserName_EditText, R.id.Password_EditText, R.id.PasswordAgain_EditText, R.id.Email_EditText };
		for (int i = 0; i < ids.length; i++) {
			((EditText) activity.findViewById(ids[i])).setText(fields[i]);
		}
		activity.findViewById(R.id.main_title_button_right).performClick();
	}

	private void assertToast(int toasts, int resId) throws InterruptedException {
		// ShadowToast counts every toast shown in the test, so toasts is the total expected so
		// far, not the number new since the last check.
		waitFor(() -> ShadowToast.shownToastCount() == toasts);
		assertEquals(activity.getString(resId), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Stores what the card reads from globalvariable, then builds the card activity. The values
	 * are a name, an 8×8 head image written to a temporary PNG and given as a file URI, the IMEI
	 * and the download URL.
	 */
	private QRcodeActivity showCard() throws Exception {
		File headImage = File.createTempFile("head", ".png");
		headImage.deleteOnExit();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", headImage);
		activity.getSharedPreferences("globalvariable", 0).edit().putString("NickName", "Grandpa")
				.putString("HeadImage", headImage.toURI().toString())
				.putString("IMEI", "861234").putString("AppDownloadURL", "http://localhost/app").commit();
		return Robolectric.buildActivity(QRcodeActivity.class).setup().get();
	}

	@Test
	public void signUpSavesTheSessionOpensAddDeviceAndRegistersPush() throws Exception {
		// The first account on a new server gets UserId 1, which is why the saved UserID and the
		// push alias are expected to be 1.
		tick("lily", "secret", "secret", "lily@example.com");
		assertToast(1, R.string.Register_Success);
		SharedPreferences globalVariablesp = activity.getSharedPreferences("globalvariable", 0);
		assertEquals(1, globalVariablesp.getInt("UserID", -1));
		assertEquals("lily", globalVariablesp.getString("LoginName", null));
		assertFalse(globalVariablesp.getString("Access_Token", "").isEmpty());
		assertEquals(AddDeviceActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", PushAgent.getInstance(activity).alias);
		// The loading dialog must be dismissed once the reply has arrived.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void emptyOrDifferingFieldsSendNothing() throws Exception {
		// Each invalid form shows one toast and sends nothing. The toasts show the checks run in
		// this order: user name, password, repeat, then match.
		tick("", "secret", "secret", "");
		assertToast(1, R.string.Register_UserName_Empty);
		tick("lily", "", "secret", "");
		assertToast(2, R.string.Register_Password_Empty);
		tick("lily", "secret", "", "");
		assertToast(3, R.string.Register_PasswordAgain_Empty);
		tick("lily", "secret", "other", "");
		assertToast(4, R.string.Register_PasswordError_Tips);
		// No request was sent, so no loading dialog was ever created.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void takenNameAndUnreachableServerShowTheirToasts() throws Exception {
		tick("lily", "secret", "secret", "");
		assertToast(1, R.string.Register_Success);
		// The server remembers login names for as long as it runs, so the same name a second time
		// gets State 1001.
		tick("lily", "secret", "secret", "");
		assertToast(2, R.string.Register_UserNameExist);
		// With the server stopped the connection fails, and RegisterDAL turns that into
		// NetworkError.
		server.stop(0);
		tick("rose", "secret", "secret", "");
		assertToast(3, R.string.app_NetworkError);
	}

	@Test
	public void cancellingTheLoadingDialogCancelsTheRequest() throws Exception {
		// A bound socket that never accepts or answers. The connection waits in its backlog and
		// the request hangs while reading the reply.
		ServerSocket silentServer = new ServerSocket(0);
		Constant.ServerURL = "http://localhost:" + silentServer.getLocalPort() + "/";
		tick("lily", "secret", "secret", "");
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// Reads the activity's private task field by reflection.
		AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(activity, "asyncTaskRegister");
		// Closing the socket ends the hung read, so the background work can finish.
		silentServer.close();
		waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertTrue(task.isCancelled());
		// A cancelled task must not report its outcome, so no toast may appear.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void cardShowsTheDeviceAndItsQRcode() throws Exception {
		QRcodeActivity card = showCard();
		assertEquals("Grandpa", ((TextView) card.findViewById(R.id.Name_TextView)).getText().toString());
		assertEquals("ID:861234", ((TextView) card.findViewById(R.id.ID_TextView)).getText().toString());
		Bitmap qrcode = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.QRcode_ImageView)).getDrawable()).getBitmap();
		// The QR bitmap is read as 512×512 px.
		int[] pixels = new int[512 * 512];
		qrcode.getPixels(pixels, 0, 512, 0, 0, 512, 512);
		for (int i = 0; i < pixels.length; i++) {
			// Every pixel that is not opaque black becomes white, which gives the decoder a clean
			// two-tone image.
			pixels[i] = pixels[i] == 0xff000000 ? pixels[i] : 0xffffffff;
		}
		// PURE_BARCODE tells ZXing that the image holds only the code, so it skips searching for
		// the code within a larger scene.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(512, 512, pixels))),
				Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		// The QR code holds the download URL with the IMEI added as a query parameter.
		assertEquals("http://localhost/app?IMEI=861234", text);
		ImageView head = card.findViewById(R.id.HeadImage_ImageView);
		// The head image loads on a background thread, so the test waits until the 8 px picture
		// replaces the loading image.
		waitFor(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 8);
		assertEquals(8, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void shareOffersTheCardToWeChatAndQQ() throws Exception {
		showCard().findViewById(R.id.Share_Button).performClick();
		// The list comes from the share stub: platforms that are set up and also have content, in
		// setup order.
		assertArrayEquals(new CharSequence[] { "WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE" },
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
	}

	@Test
	public void backButtonAndOnlyASwipeToTheRightClose() throws Exception {
		activity.findViewById(R.id.main_title_button_left).performClick();
		assertTrue(activity.isFinishing());
		// Destroying a second RegisterActivity must clear its static instance field.
		Robolectric.buildActivity(RegisterActivity.class).setup().destroy();
		assertNull(RegisterActivity.instance);
		QRcodeActivity card = showCard();
		// Both swipes start at x 10 with 10 px vertical drift. The 30 px move is too short. The
		// 290 px move exceeds a third of any window narrower than 870 px, so only the second swipe
		// closes the card.
		for (int upX : new int[] { 40, 300 }) {
			assertFalse(card.isFinishing());
			card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
			card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, upX, 210, 0));
		}
		assertTrue(card.isFinishing());
	}

	@Test
	public void isEmailChecksTheAddress() {
		assertTrue(activity.isEmail("lily@example.com"));
		// lily@example, whose domain has no dot, must be rejected.
		assertFalse(activity.isEmail("lily@example"));
	}
}
