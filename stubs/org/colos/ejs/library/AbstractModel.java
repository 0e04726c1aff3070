/*
 * Stand-in for the simulation library (no registry serves it): the base of a model.
 */
package org.colos.ejs.library;

import java.awt.Window;

import org.colos.ejs.library.external.ExternalApp;

public abstract class AbstractModel {

  public String[] __theArguments;
  public LauncherApplet __theApplet;
  public ExternalApp _external = new ExternalApp();

  public abstract View getView();

  public abstract Simulation getSimulation();

  public abstract void reset();

  public abstract void initialize();

  public abstract void update();

  public abstract void _freeMemory();

  public boolean _isApplet() {
    return __theApplet != null;
  }

  public LauncherApplet _getApplet() {
    return __theApplet;
  }

  public void _reset() {
    getSimulation().reset();
  }

  public void _initialize() {
    getSimulation().initialize();
  }

  /**
   * Disposes the view's windows, then frees the model's memory.
   */
  public void _onExit() {
    for (Object name : getSimulation().getWindowsList()) {
      ((Window) getView().getElement((String) name).getObject()).dispose();
    }
    _freeMemory();
  }
}
