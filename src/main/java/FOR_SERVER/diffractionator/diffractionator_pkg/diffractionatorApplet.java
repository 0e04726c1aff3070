/*
 * Runs the model as an applet. init() adds the model directory to the resource search paths, both
 * under the code base and as given. It then builds the model, with the window name "Frame" when a
 * parent frame exists, and takes the model's simulation and view.
 */
package FOR_SERVER.diffractionator.diffractionator_pkg;

import java.awt.Frame;

import org.colos.ejs.library.LauncherApplet;
import org.opensourcephysics.tools.ResourceLoader;

public class diffractionatorApplet
    extends LauncherApplet {

  public void init() {
    super.init();
    ResourceLoader.addSearchPath(getCodeBase() + diffractionator._getModelDirectory());
    ResourceLoader.addSearchPath(diffractionator._getModelDirectory());
    if (getParentFrame() != null && getParentFrame() instanceof Frame) {
      _model = new diffractionator("Frame", getParentFrame(), getCodeBase(), this, null, true);
      _simulation = _model.getSimulation();
      _view = _model.getView();
    }
    else {
      // Without a parent frame, the model gets no window name or frame.
      _model = new diffractionator(null, null, getCodeBase(), this, null, true);
      _simulation = _model.getSimulation();
      _view = _model.getView();
    }
    _simulation.initEmersion();
  }

  public void _reset() {
    _model._reset();
  }

  public void _initialize() {
    _model._initialize();
  }

  /**
   * Exiting is handed to the model.
   */
  public void stop() {
    _model._onExit();
  }
}
