// Stand-in for the CrossApp engine's activity (the engine is not here): it holds the running
// activity, its foreground flag and the engine's view, and runs GL-thread work at once.
package org.CrossApp.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.tencent.tauth.IUiListener;

public class CrossAppActivity extends Activity {
	private static CrossAppActivity sContext = null;
	public static boolean m_bForground = false;

	/** QQ login's answer listener, set by the game's activity. */
	public IUiListener loginListener = null;

	public static CrossAppActivity getContext() {
		return sContext;
	}

	public static boolean isFullScreen() {
		return sContext != null
				&& (sContext.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	public void runOnGLThread(Runnable runnable) {
		CrossAppGLSurfaceView.getInstance().queueEvent(runnable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(new CrossAppGLSurfaceView(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_bForground = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_bForground = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sContext == this) {
			sContext = null;
		}
	}
}
