// Stand-in for the UC game SDK's error when it is called without an activity.
package cn.uc.gamesdk.exception;

public class AliLackActivityException extends Exception {
	public AliLackActivityException() {
		super("UC SDK: no activity");
	}
}
