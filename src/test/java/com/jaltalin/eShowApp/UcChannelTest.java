package com.jaltalin.eShowApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import cn.uc.gamesdk.UCGameSdk;

import com.jaltalin.thirdsdk.SdkManager;

import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class UcChannelTest extends AppRun {
	private static List<String> entered() {
		return ShadowSCPay.calls.stream().filter(c -> c.startsWith("EnterGame android|")).collect(Collectors.toList());
	}

	@Test
	public void loginEntersTheGameWithUcSession() throws Exception {
		start();
		SCPay.loginGame(SCPay.UC_LOGIN);
		idle();
		assertEquals(1, entered().size());
		// The password slot holds the 36-character UUID session id, and 213 is the login type.
		assertTrue(entered().get(0).matches("EnterGame android\\|[-0-9a-f]{36}\\|213"));
		assertTrue(scLog().contains("调用UC登录"));
	}

	@Test
	public void loginBeforeInitIsLogged() throws Exception {
		noNetwork();
		start();
		SCPay.fastLoginThirdPart(SCPay.UC_LOGIN);
		idle();
		// The log must hold AliNotInitException's message, so the login was refused because
		// initSdk had not run.
		assertTrue(scLog().contains("UC SDK: not initialised"));
		assertTrue(entered().isEmpty());
	}

	@Test
	public void logoutAndSwitchAccountLogInAgain() {
		start();
		SCPay.loginGame(SCPay.UC_LOGIN);
		idle();
		SCPay.exitGame(1);
		idle();
		SdkManager.switchAccount();
		idle();
		assertEquals(3, entered().size());
		// Login, logout and switch each enter once, each with a new session id, so all three calls
		// differ.
		assertEquals(3, entered().stream().distinct().count());
	}

	@Test
	public void backKeyExitsTheGame() {
		start();
		activity.onBackPressed();
		idle();
		assertTrue(activity.isFinishing());
		// The back key must open the home screen and kill the process, not only finish the
		// activity.
		assertEquals(Intent.CATEGORY_HOME, shadowOf(activity).getNextStartedActivity().getCategories().iterator().next());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void roleDataIsSubmittedOnlyWhole() {
		start();
		SCPay.thirdSubmits("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":12,\"zoneId\":\"z3\","
				+ "\"zoneName\":\"Zone 3\",\"roleCTime\":1500000000}");
		idle();
		assertEquals("{roleCTime=1500000000, roleId=r1, roleLevel=12, roleName=Hero, zoneId=z3, zoneName=Zone 3}",
				new TreeMap<>(UCGameSdk.defaultSdk().roleData).toString());
		// Cleared so that the second submission, which lacks zoneName and roleCTime, can be seen
		// to store nothing.
		UCGameSdk.defaultSdk().roleData = null;
		SCPay.thirdSubmits("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":12,\"zoneId\":\"z3\"}");
		idle();
		assertNull(UCGameSdk.defaultSdk().roleData);
	}
}
