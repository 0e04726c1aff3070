/*
 * Stands in for an applet viewer, since no browser or applet viewer exists here: runs an applet
 * in a window of its own.
 */
package appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

public class AppletViewer {

  /**
   * args[0] is the applet's class name. Its code base is the folder of the class-path entry that
   * holds the class.
   */
  public static void main(String[] args) throws Exception {
    Class<?> type = Class.forName(args[0]);
    URL codeBase = new URL(type.getProtectionDomain().getCodeSource().getLocation(), ".");
    Applet applet = (Applet) type.getDeclaredConstructor().newInstance();
    Frame window = new Frame(args[0]);
    applet.setStub(new AppletStub() {
      public boolean isActive() {
        return true;
      }

      public URL getDocumentBase() {
        return codeBase;
      }

      public URL getCodeBase() {
        return codeBase;
      }

      public String getParameter(String name) {
        return null;
      }

      public AppletContext getAppletContext() {
        return null;
      }

      public void appletResize(int width, int height) {
      }
    });
    window.add(applet);
    window.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
        window.dispose();
      }
    });
    applet.init();
    applet.start();
    window.pack();
    window.setVisible(true);
  }
}
