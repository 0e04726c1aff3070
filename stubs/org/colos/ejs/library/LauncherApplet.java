/*
 * Stand-in for the simulation library (no registry serves it): the base of the program's applet
 * start.
 */
package org.colos.ejs.library;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JApplet;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public class LauncherApplet
    extends JApplet {

  public AbstractModel _model;
  public Simulation _simulation;
  public View _view;

  /**
   * The Frame that holds this applet, or null.
   */
  public Frame getParentFrame() {
    return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
  }

  /**
   * Moves the content of the view's window into this applet; the window itself is never shown.
   */
  public void captureWindow(AbstractModel model, String name) {
    Object window = model.getView().getElement(name).getObject();
    ((Window) window).setVisible(false);
    setContentPane(((RootPaneContainer) window).getContentPane());
  }
}
