// Stand-in for the CrossApp engine's GL view: no renderer is here, so an event queued for the GL
// thread runs at once on the calling thread.
package org.CrossApp.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class CrossAppGLSurfaceView extends GLSurfaceView {
	private static CrossAppGLSurfaceView sInstance = null;

	public CrossAppGLSurfaceView(Context context) {
		super(context);
		sInstance = this;
	}

	public static CrossAppGLSurfaceView getInstance() {
		return sInstance;
	}

	@Override
	public void queueEvent(Runnable r) {
		r.run();
	}
}
