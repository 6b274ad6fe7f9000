import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * The test's stand-in for the applet host: the code base is the shipped folder that holds res/,
 * images come through the AWT toolkit, sounds through Applet.newAudioClip, and the status line is
 * kept for the test to read.
 */
public class Host implements AppletStub, AppletContext {

	public String m_strStatus;

	private final URL m_urlBase;

	public Host() {
		try {
			// A relative path resolves against the working directory, so the tests must run from
			// the project root.
			m_urlBase = new File("src/main/web/").toURI().toURL();
		} catch(MalformedURLException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return m_urlBase; }
	public URL getCodeBase() { return m_urlBase; }
	/**
	 * Every applet parameter is absent, so the game gets null for each one it asks for.
	 */
	public String getParameter(String strName) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int iWidth, int iHeight) {}

	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String strName) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String strTarget) {}
	/**
	 * Only the latest status is kept, and each call overwrites the one before it.
	 */
	public void showStatus(String strStatus) { m_strStatus = strStatus; }
	public void setStream(String strKey, InputStream stream) {}
	public InputStream getStream(String strKey) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
