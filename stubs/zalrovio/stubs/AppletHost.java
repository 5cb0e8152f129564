/*
 * A stand-in for a browser's applet viewer, written for this project: no browser
 * runs applets any more. It puts the named applet in a Frame, gives it an AppletStub
 * and AppletContext whose code base and document base are http://localhost/ (so the
 * applets look up the RMI server on localhost), prints the URL showDocument is asked
 * to show, returns null from getParameter, and calls init and start.
 *
 * Usage: java zalrovio.stubs.AppletHost <applet class> [width height]
 */
package zalrovio.stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletHost extends Frame implements AppletStub, AppletContext
{
  private Applet applet;
  private URL base;

  public AppletHost(Applet applet, int width, int height) throws MalformedURLException
  {
    super(applet.getClass().getName());
    this.applet = applet;
    base = new URL("http://localhost/");
    applet.setStub(this);
    applet.setPreferredSize(new Dimension(width, height));
    add(applet);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        AppletHost.this.applet.stop();
        AppletHost.this.applet.destroy();
        System.exit(0);
      }
    });
  }

  /** Shows a new instance of the named class and calls init and start. */
  public static Applet show(String className, int width, int height) throws Exception
  {
    Applet applet = (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
    AppletHost host = new AppletHost(applet, width, height);
    // As in a browser, the applet is displayable before init, so the components it adds have
    // their preferred sizes when init places them; it is shown after start.
    host.pack();
    applet.init();
    applet.start();
    host.pack();
    host.setVisible(true);
    return applet;
  }

  public static void main(String[] args) throws Exception
  {
    if (args.length != 1 && args.length != 3) {
      System.out.println("Usage: java zalrovio.stubs.AppletHost <applet class> [width height]");
      System.exit(1);
    }
    int width = args.length == 3 ? Integer.parseInt(args[1]) : 600;
    int height = args.length == 3 ? Integer.parseInt(args[2]) : 450;
    show(args[0], width, height);
  }

  // AppletStub
  public boolean isActive() { return true; }
  public URL getDocumentBase() { return base; }
  public URL getCodeBase() { return base; }
  public String getParameter(String name) { return null; }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height)
  {
    applet.setPreferredSize(new Dimension(width, height));
    pack();
  }

  // AppletContext (the applets call only showDocument; the rest answers nothing)
  public void showDocument(URL url) { System.out.println("showDocument: " + url); }
  public void showDocument(URL url, String target)
  {
    System.out.println("showDocument: " + url + " (" + target + ")");
  }
  public void showStatus(String status) {}
  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return null; }
  public Applet getApplet(String name) { return null; }
  public Enumeration getApplets() { return null; }
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator getStreamKeys() { return null; }
}
