package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** Stand-in for the cocos2d-x engine's GL view: there is no GL thread, so queued events run in order at once. */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public synchronized void queueEvent(Runnable event) {
        event.run();
    }
}
