// Stand-in for the UC game SDK's error when it is called before initSdk.
package cn.uc.gamesdk.exception;

public class AliNotInitException extends Exception {
	public AliNotInitException() {
		super("UC SDK: not initialised");
	}
}
