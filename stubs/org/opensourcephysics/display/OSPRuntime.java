/*
 * Stand-in for the simulation library (no registry serves it): the Swing look and feel.
 */
package org.opensourcephysics.display;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class OSPRuntime {

  /**
   * Sets the look and feel by installed name (Metal, Nimbus, ...) or class name, and whether new
   * windows are decorated by it. An unknown look is reported and the current one stays.
   */
  public static void setLookAndFeel(boolean decorated, String name) {
    String className = name;
    for (UIManager.LookAndFeelInfo look : UIManager.getInstalledLookAndFeels()) {
      if (look.getName().equalsIgnoreCase(name)) {
        className = look.getClassName();
      }
    }
    try {
      UIManager.setLookAndFeel(className);
      JFrame.setDefaultLookAndFeelDecorated(decorated);
      JDialog.setDefaultLookAndFeelDecorated(decorated);
    }
    catch (Exception ex) {
      System.err.println("Unknown look and feel: " + name);
    }
  }
}
