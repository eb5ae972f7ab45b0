package javax.microedition.khronos.egl;

/*
 * Stand-in for the device's EGL 1.0 interface (javax.microedition.khronos.egl.EGL10 in the
 * Android framework). Robolectric never instruments javax.*, and the framework's EGL10 starts
 * native classes as it loads, which fail on the JVM. Only what libGDX's
 * AndroidGraphics.checkGL20() uses as the activity starts; no surface is ever made here, so the
 * calls that draw are not needed.
 */
public interface EGL10 extends EGL {
	Object EGL_DEFAULT_DISPLAY = null;

	EGLDisplay eglGetDisplay(Object nativeDisplay);

	boolean eglInitialize(EGLDisplay display, int[] majorMinor);

	boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize,
			int[] numConfig);

	boolean eglTerminate(EGLDisplay display);
}
