package javax.microedition.khronos.egl;

/*
 * Stand-in for the device's EGL entry point (javax.microedition.khronos.egl.EGLContext in the
 * Android framework), whose EGL implementation is native. Robolectric never instruments javax.*,
 * so the framework's class fails to start on the JVM. getEGL() answers a plain EGL that offers
 * one config, which is all libGDX's AndroidGraphics asks before the activity starts.
 */

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = new OneConfigEgl();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();

	/** A display that is always there and offers one config. */
	private static final class OneConfigEgl implements EGL10 {
		private final EGLDisplay display = new EGLDisplay() {
		};
		private final EGLConfig config = new EGLConfig() {
		};

		@Override
		public EGLDisplay eglGetDisplay(Object nativeDisplay) {
			return display;
		}

		@Override
		public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
			if (majorMinor != null && majorMinor.length >= 2) {
				majorMinor[0] = 1;
				majorMinor[1] = 4;
			}
			return true;
		}

		@Override
		public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs,
				int configSize, int[] numConfig) {
			if (configs != null && configSize > 0) {
				configs[0] = config;
			}
			numConfig[0] = 1;
			return true;
		}

		@Override
		public boolean eglTerminate(EGLDisplay display) {
			return true;
		}
	}
}
