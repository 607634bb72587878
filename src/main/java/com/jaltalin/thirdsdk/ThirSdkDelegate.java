package com.jaltalin.thirdsdk;

/**
 * What the third-party SDK tells the game: ThirdSdkManager hands its results on to it.
 */
public interface ThirSdkDelegate {
	void onInitResult(int resultCode);

	void onLoginResult(int resultCode, String openId, String token);

	void onLogoutResult(int resultCode);
}
