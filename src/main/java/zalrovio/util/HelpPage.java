package zalrovio.util;

import java.applet.Applet;
import java.applet.AppletContext;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Shows a help page, relative to the applet's document base,
 * in the applet's browser context.
 *
 */
public class HelpPage { 

  public HelpPage(Applet applet, String url) {
    AppletContext ac = applet.getAppletContext();
    URL documentBase = applet.getDocumentBase();
    try {
      // url is resolved against the document base. An absolute url replaces it.
      URL u = new URL(documentBase, url);
      ac.showDocument(u, "");
    }
    catch (MalformedURLException e) {
      System.err.println(e);
    }
  }

}
