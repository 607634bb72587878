package com.jaltalin.thirdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.param.SDKParams;

import com.jaltalin.eShowApp.AppRun;
import com.jaltalin.eShowApp.SCPay;
import com.jaltalin.ucsdk.UCSdkHelp;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PayAndHttpTest extends AppRun {
	/**
	 * The order JSON has two %s holes: the accountId, and an optional extra field such as giftId
	 * that follows userRealMoney.
	 */
	private static final String ORDER = "{\"userId\":\"u7\",\"userName\":\"Hero\",\"userLevel\":12,\"serverName\":\"S1\","
			+ "\"serverId\":\"s1\",\"gameID\":\"g9\",\"accountId\":\"%s\",\"itemName\":\"Gems\",\"itemDes\":\"60 gems\","
			+ "\"productId\":\"p60\",\"VIP\":\"0\",\"userRealMoney\":6%s}";
	private OrderServer orders;
	private HttpServer local;

	@Before
	public void servers() throws Exception {
		orders = new OrderServer();
		// Port 0 lets the system pick a free port; url reads the chosen port back.
		local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		local.createContext("/json", exchange -> {
			byte[] body = "head\n{\"a\":1}\nnot json\n{\"b\":2}\ntail".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		local.start();
	}

	@After
	public void stopServers() {
		orders.stop();
		local.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + local.getAddress().getPort() + path;
	}

	@Test
	public void payGoesThroughTheOrderServerToUc() throws Exception {
		start();
		SCPay.thirdPay(String.format(ORDER, "a5", ",\"giftId\":\"gift3\""), 6);
		await(() -> UCGameSdk.defaultSdk().lastPay != null);
		// callbackInfo joins gameID, serverId, userId, accountId, android, giftId and userLevel
		// with underscores, and game_id=9 comes from gameID g9.
		assertEquals("/interface/uc_new/orderQuery.php game_id=9&server_id=s1&account_id=a5&amount=6"
				+ "&callbackInfo=g9_s1_u7_a5_android_gift3_12", orders.requests.get(0));
		SDKParams pay = UCGameSdk.defaultSdk().lastPay;
		assertEquals("g9_s1_u7_a5_android_gift3_12|6|a5|MD5", pay.get("callbackInfo") + "|" + pay.get("amount") + "|"
				+ pay.get("accountId") + "|" + pay.get("signType"));
		// notifyUrl and sign are taken from the order server's answer, not made by the app.
		assertTrue(pay.get("notifyUrl").toString().startsWith("http://pay.example:86/"));
		assertTrue(pay.get("sign").toString().matches("[0-9a-f]{32}"));
		idle();
		// idle delivers the posted pay events, after which the app logs the pay screen closing
		// under the UCGameSdk tag.
		assertTrue(ShadowLog.getLogsForTag("UCGameSdk").stream().anyMatch(l -> l.msg.startsWith("支付界面关闭")));
	}

	@Test
	public void anIncompleteOrderOrRefusedOneIsNotPaid() throws Exception {
		start();
		// The order without giftId is never sent. The one with an empty accountId is sent, refused
		// with status 1, and logged as status1. So one request arrives and UC is not paid.
		SCPay.thirdPay(String.format(ORDER, "a5", ""), 6);
		SCPay.thirdPay(String.format(ORDER, "", ",\"giftId\":\"gift3\""), 6);
		await(() -> ShadowLog.getLogsForTag("ucsdk").stream().anyMatch(l -> l.msg.equals("status1")));
		idle();
		assertEquals(1, orders.requests.size());
		assertNull(UCGameSdk.defaultSdk().lastPay);
	}

	/**
	 * got keeps either the response code and whole body, or "error" with the exception's simple
	 * name, depending on which callback fires.
	 */
	private static class Answer implements SCHttpDelegate {
		String got;

		public void Success(int responseCode, InputStream inputStream) {
			try {
				got = responseCode + " " + new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
			} catch (java.io.IOException e) {
				got = e.toString();
			}
		}

		public void Error(Exception exception) {
			got = "error " + exception.getClass().getSimpleName();
		}
	}

	@Test
	public void httpAnswersReachSuccessOrError() {
		Answer get = new Answer(), post = new Answer(), missing = new Answer(), refused = new Answer();
		// The asserts follow the calls directly, so each call has reached its delegate by the time
		// it returns.
		SCHttp.sharedInstance().HttpGet(url("/json"), get);
		SCHttp.sharedInstance().HttpPost("http://pay.example:86/sts", "a=1", post);
		SCHttp.sharedInstance().HttpGet(url("/missing"), missing);
		SCHttp.sharedInstance().HttpGet("http://127.0.0.1:1/", refused);
		// The newlines are removed, so only the text of the five lines is compared.
		assertEquals("200 head{\"a\":1}not json{\"b\":2}tail", get.got.replace("\n", ""));
		assertEquals("200 ok", post.got);
		// The POST reaches OrderServer, which answers ok on any path but orderQuery.php and
		// records the path and body.
		assertEquals("/sts a=1", orders.requests.get(0));
		// A 404 from the local server reaches Error as FileNotFoundException, and port 1 refuses
		// the connection.
		assertEquals("error FileNotFoundException", missing.got);
		assertEquals("error ConnectException", refused.got);
	}

	@Test
	public void httpClientFetchGivesTheLastJsonLine() throws Exception {
		JSONObject json = SCPay.initSSLWithHttpClinet(url("/json"));
		// Of the lines head, {"a":1}, not json, {"b":2} and tail, the result is the last line that
		// parses as JSON.
		assertEquals("{\"b\":2}", json.toString());
	}

	@Test
	public void configXmlFillsStatisticsAndSdkConfig() {
		GameConfig config = new GameConfig();
		config.loadConfigXML(new ByteArrayInputStream(("<Config><jaltalinstatistics Appid=\"app1\" Secret=\"s\" Host=\"h\"/>"
				+ "<SDKConfig SDKType=\"4\" SDKName=\"uc\" ChannelID=\"604001\" AppCmpType=\"1\"/></Config>").getBytes()));
		assertEquals("app1|s|h", config.scStatistic.Appid + "|" + config.scStatistic.Secret + "|" + config.scStatistic.Host);
		// ExtData is absent from the XML, so it stays null.
		assertEquals("4|uc|604001|1|null", config.scSdkConfig.SDKType + "|" + config.scSdkConfig.SDKName + "|"
				+ config.scSdkConfig.ChannelID + "|" + config.scSdkConfig.AppCmpType + "|" + config.scSdkConfig.ExtData);
	}

	@Test
	public void ucSignSourceIsSortedKeyedAndLowerCase() {
		Map<String, String> params = new HashMap<>();
		params.put("cpOrderId", "CP1&2");
		params.put("amount", "6.00");
		params.put("sign", "x");
		params.put("signType", "MD5");
		params.put("notifyUrl", null);
		// Keys are sorted, and sign, signType and the null notifyUrl are left out. Each key=value
		// pair is lowercased, with & removed from values, and the key is appended last:
		// amount=6.00, cporderid=cp12, apikey.
		assertEquals("amount=6.00cporderid=cp12apikey", UCSdkHelp.sign(params, "ApiKey"));
	}
}
