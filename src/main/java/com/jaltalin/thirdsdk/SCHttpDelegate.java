package com.jaltalin.thirdsdk;

import java.io.InputStream;

/**
 * SCHttp's answer: the status and body, or the exception that stopped the request.
 */
public interface SCHttpDelegate {
	void Success(int responseCode, InputStream inputStream);

	void Error(Exception exception);
}
