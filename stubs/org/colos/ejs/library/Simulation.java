/*
 * Stand-in for the simulation library (no registry serves it): joins a model and its view.
 * Nothing plays here (autoplay is off and the view has no play control), so the playback settings
 * are only kept.
 */
package org.colos.ejs.library;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.utils.FontUtil;
import org.colos.ejs.library.utils.TranslatorUtilClass;
import org.opensourcephysics.tools.ResourceLoader;

public abstract class Simulation {

  private static String pathToLibrary;

  protected FontUtil fontUtil;
  protected TranslatorUtilClass translatorUtil;
  private boolean underEjs;
  private URL codebase;
  private AbstractModel model;
  private View view;
  private int fps;
  private int stepsPerDisplay;
  private boolean autoplay;
  private boolean loopEnabled = true;

  public static void setPathToLibrary(String path) {
    pathToLibrary = path;
  }

  public void setUnderEjs(boolean underEjs) {
    this.underEjs = underEjs;
  }

  public void setCodebase(URL codebase) {
    this.codebase = codebase;
  }

  public void setModel(AbstractModel model) {
    this.model = model;
  }

  public AbstractModel getModel() {
    return model;
  }

  /**
   * Keeps the view, then gives its elements their titles, sizes and texts.
   */
  public void setView(View view) {
    this.view = view;
    setViewLocale();
  }

  public View getView() {
    return view;
  }

  public void setFPS(int fps) {
    this.fps = fps;
  }

  public void setStepsPerDisplay(int steps) {
    stepsPerDisplay = steps;
  }

  public void setAutoplay(boolean autoplay) {
    this.autoplay = autoplay;
  }

  public void disableLoop() {
    loopEnabled = false;
  }

  public void enableLoop() {
    loopEnabled = true;
  }

  public void reset() {
    model.reset();
    initialize();
  }

  public void initialize() {
    model.initialize();
    update();
  }

  public void update() {
    model.update();
    view.update();
  }

  public abstract ArrayList getWindowsList();

  public abstract String getMainWindow();

  protected void setViewLocale() {
  }

  public String translateString(String key, String defaultValue) {
    return translatorUtil.translateString(key, defaultValue);
  }

  /**
   * Adds title to the Description menu of the main window (of the applet, where it has captured
   * that window); the item opens the page file, found along the resource search paths, in a
   * window of the given size.
   */
  public void addDescriptionPage(String title, String file, int width, int height) {
    URL page = ResourceLoader.getResource(file);
    if (page == null) {
      System.err.println("Description page not found: " + file);
      return;
    }
    JRootPane root = (model._isApplet() ? model._getApplet()
        : (RootPaneContainer) view.getElement(getMainWindow()).getObject()).getRootPane();
    if (root.getJMenuBar() == null) {
      root.setJMenuBar(new JMenuBar());
      root.getJMenuBar().add(new JMenu("Description"));
      root.revalidate();
    }
    root.getJMenuBar().getMenu(0).add(title).addActionListener(e -> {
      try {
        JEditorPane pane = new JEditorPane(page);
        pane.setEditable(false);
        JDialog window = new JDialog(SwingUtilities.getWindowAncestor(root), title);
        window.add(new JScrollPane(pane));
        window.setSize(width, height);
        window.setVisible(true);
      }
      catch (IOException ex) {
        System.err.println("Description page cannot be read: " + page + " (" + ex + ")");
      }
    });
  }

  /**
   * The options this program takes are read in its main(); there are no others.
   */
  public void processArguments(String[] args) {
  }

  /**
   * Lays out and shows the window content that the applet has captured.
   */
  public void initEmersion() {
    model._getApplet().validate();
    model._getApplet().repaint();
  }
}
