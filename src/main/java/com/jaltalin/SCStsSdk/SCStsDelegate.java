package com.jaltalin.SCStsSdk;

/**
 * SCStatistics' results: 0 when the statistics host took the report, else 1.
 */
public interface SCStsDelegate {
	void SCStsInitResult(int snRltCode);

	void SCStsSendResult(int snRltCode);
}
