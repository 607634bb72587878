// Stand-in for WeChat's SDK (com.tencent.mm.sdk): WeChat's answer.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	public String errStr;
	private final int type;

	public BaseResp(int type, int errCode, String errStr) {
		this.type = type;
		this.errCode = errCode;
		this.errStr = errStr;
	}

	public int getType() {
		return type;
	}
}
