// Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt here): it answers each
// call with the SDK's event, posted to the main looper as the SDK answers later, and pays nothing.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class UCGameSdk {
	private static final UCGameSdk sInstance = new UCGameSdk();
	private static final String[] PAY_KEYS = {"callbackInfo", "amount", "notifyUrl", "cpOrderId", "accountId", "signType", "sign"};
	private static final String[] ROLE_KEYS = {"roleId", "roleName", "roleLevel", "zoneId", "zoneName", "roleCTime"};

	private final Set<SDKEventReceiver> receivers = new LinkedHashSet<SDKEventReceiver>();
	private boolean initialised = false;
	private String sid = null;
	/** The last pay request and role data taken, for a run to read. */
	public SDKParams lastPay = null;
	public SDKParams roleData = null;

	public static UCGameSdk defaultSdk() {
		return sInstance;
	}

	/** Back to a new process's state, for runs that start the app more than once. */
	public void reset() {
		receivers.clear();
		initialised = false;
		sid = null;
		lastPay = null;
		roleData = null;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (receiver != null) {
			receivers.add(receiver);
		}
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		check(activity);
		initialised = true;
		post(1, null);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkInit(activity);
		// The session id is a random UUID made at once, with no sign-in screen, unlike the UC SDK,
		// which asks the player to log in.
		sid = UUID.randomUUID().toString();
		post(4, sid);
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkInit(activity);
		post(sid != null ? 13 : 14, null);
		sid = null;
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException {
		check(activity);
		post(15, "exit");
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkInit(activity);
		for (String key : PAY_KEYS) {
			Object value = params.get(key);
			if (value == null || value.toString().isEmpty()) {
				throw new IllegalArgumentException("UC pay: " + key + " is missing");
			}
		}
		// Nothing is charged and no pay screen opens here; the params are only kept, and two
		// events are posted.
		lastPay = params;
		OrderInfo order = new OrderInfo("UC" + params.get("cpOrderId"), Float.parseFloat(params.get("amount").toString()), 0, "");
		post(7, order);
		post(8, order);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkInit(activity);
		for (String key : ROLE_KEYS) {
			if (!params.containsKey(key)) {
				throw new IllegalArgumentException("UC role data: " + key + " is missing");
			}
		}
		// Role data is only kept here, not sent on to UC.
		roleData = params;
	}

	private void check(Activity activity) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}

	private void checkInit(Activity activity) throws AliLackActivityException, AliNotInitException {
		check(activity);
		if (!initialised) {
			throw new AliNotInitException();
		}
	}

	private void post(final int event, final Object data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (SDKEventReceiver receiver : receivers.toArray(new SDKEventReceiver[0])) {
					deliver(receiver, event, data);
				}
			}
		});
	}

	private static void deliver(SDKEventReceiver receiver, int event, Object data) {
		for (Method method : receiver.getClass().getDeclaredMethods()) {
			Subscribe subscribe = method.getAnnotation(Subscribe.class);
			if (subscribe != null && subscribe.event() == event) {
				try {
					method.setAccessible(true);
					if (method.getParameterTypes().length == 0) {
						method.invoke(receiver);
					} else {
						method.invoke(receiver, data);
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
