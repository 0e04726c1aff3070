/*
 * Stand-in for the simulation library (no registry serves it): the base of a view, which keeps
 * its parts by name.
 */
package org.colos.ejs.library.control;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

public class EjsControl {

  private static int defaultScreen = 0;

  private final Map<String, ControlElement> elements = new HashMap<String, ControlElement>();

  /**
   * Windows are placed on this screen when the machine has it.
   */
  public static void setDefaultScreen(int screen) {
    defaultScreen = screen;
  }

  public ControlElement addElement(String name, Object object) {
    ControlElement element = new ControlElement(object);
    elements.put(name, element);
    return element;
  }

  public ControlElement getElement(String name) {
    return elements.get(name);
  }

  protected void showWindow(Window window) {
    GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
    if (defaultScreen >= 0 && defaultScreen < screens.length) {
      Rectangle bounds = screens[defaultScreen].getDefaultConfiguration().getBounds();
      window.setLocation(bounds.x, bounds.y);
    }
    window.setVisible(true);
  }
}
