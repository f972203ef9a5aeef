/*
 * Stand-in for the GPU and its GL thread, which the host (Robolectric) does not have: there a
 * GLSurfaceView never calls its renderer. The GL10 hands out texture names, accepts every other call
 * and keeps which texture each draw of the last frame used. The rest plays the GL thread's part:
 * surface created, surface changed (800x480), then one onDrawFrame for each frame().
 */
package device;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.util.ReflectionHelpers;

import jp.co.selnovex.satbox.graphic.TextureManager;
import jp.co.selnovex.satbox.spacesoldier.R;

public class Gpu implements InvocationHandler {
	/** The GL10 handed to the renderer */
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);

	private final GLSurfaceView.Renderer mRenderer;
	/** Last texture name handed out, the texture bound now, and whether texturing is on */
	private int mLastName, mBound;
	private boolean mTexturing;
	/** Texture of each draw of the frame being drawn and of the last whole frame, 0 if untextured */
	private List<Integer> mDraws = new ArrayList<Integer>(), mLastFrame = mDraws;

	/**
	 * Takes the renderer that the view was given, then creates and sizes the surface.
	 */
	public Gpu(GLSurfaceView view) {
		mRenderer = ReflectionHelpers.getField(view, "mRenderer");
		mRenderer.onSurfaceCreated(gl, null);
		mRenderer.onSurfaceChanged(gl, 800, 480);
	}

	/**
	 * Draws one frame.
	 */
	public void frame() {
		mRenderer.onDrawFrame(gl);
		synchronized (this) {
			mLastFrame = mDraws;
			mDraws = new ArrayList<Integer>();
		}
	}

	/**
	 * @return texture names that the last frame's draws used, in order, 0 for an untextured draw
	 */
	public synchronized List<Integer> lastFrame() {
		return mLastFrame;
	}

	/**
	 * @return drawable names of the textures that the last frame drew, each once, in drawing order
	 */
	public List<String> lastFrameTextures() throws IllegalAccessException {
		Map<Integer, String> drawables = new HashMap<Integer, String>();
		for (Field f : R.drawable.class.getFields()) {
			// (the host adds a field of its own to the classes that it instruments)
			if (f.getType() == int.class)
			drawables.put(TextureManager.getTexture(f.getInt(null)), f.getName());
		}
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		for (int name : lastFrame()) {
			if (name != 0) {
				names.add(drawables.get(name));
			}
		}
		return new ArrayList<String>(names);
	}

	/**
	 * Every GL10 call.
	 */
	@Override
	public synchronized Object invoke(Object proxy, Method m, Object[] a) throws Exception {
		switch (m.getName()) {
		case "glGenTextures":
			for (int i = 0; i < (Integer) a[0]; i++) {
				((int[]) a[1])[(Integer) a[2] + i] = ++mLastName;
			}
			break;
		case "glBindTexture":
			mBound = (Integer) a[1];
			break;
		case "glEnable":
		case "glDisable":
			if ((Integer) a[0] == GL10.GL_TEXTURE_2D) {
				mTexturing = m.getName().equals("glEnable");
			}
			break;
		case "glDrawArrays":
		case "glDrawElements":
			mDraws.add(mTexturing ? mBound : 0);
			break;
		default:
			if (m.getDeclaringClass() == Object.class) {
				return m.invoke(this, a);
			}
		}
		return m.getReturnType() == int.class ? 0 : null;
	}
}
