// Stand-in for the game's native library (the C++ side behind SCPay's native methods; not here):
// a Robolectric shadow that keeps the tokens SetSDKAcessToken stores, returns them from
// GetSDKAcessToken as "openid|token|expires", and records what reaches the game.
package com.jaltalin.eShowApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SCPay.class)
public class ShadowSCPay {
	private static final Map<Integer, String> tokens = new HashMap<Integer, String>();
	/** What reached the game, in order, as "EnterGame account|pwd|type" and the like. */
	public static final List<String> calls = new ArrayList<String>();

	/** Back to a new process's state. */
	public static void reset() {
		tokens.clear();
		calls.clear();
	}

	private static void record(String call) {
		calls.add(call);
		System.out.println("game: " + call);
	}

	@Implementation
	public static String GetSDKAcessToken(int nType) {
		String token = tokens.get(nType);
		return token == null ? "" : token;
	}

	@Implementation
	public static void SetSDKAcessToken(int nType, String openId, String accessToken, String lastExpress) {
		tokens.put(nType, openId + "|" + accessToken + "|" + lastExpress);
	}

	@Implementation
	public static void EnterGame(String account, String pwd, int type) {
		record("EnterGame " + account + "|" + pwd + "|" + type);
	}

	@Implementation
	public static void EnterInterface(int tag) {
		record("EnterInterface " + tag);
	}

	@Implementation
	public static void ReturnLoginView() {
		record("ReturnLoginView");
	}

	@Implementation
	public static void ReturnLocations(String longitude, String latitude, String address, String name) {
		record("ReturnLocations " + longitude + "|" + latitude + "|" + address + "|" + name);
	}
}
