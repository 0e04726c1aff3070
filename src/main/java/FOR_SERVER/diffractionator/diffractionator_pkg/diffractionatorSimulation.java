/*
 * Sets up the EJS simulation for the diffraction model. The constructor wires font and translation
 * helpers, the under-EJS flag, the code base, the model and a new view. It runs at 25 frames per
 * second with one step per display, resets with autoplay off and registers two description pages.
 * "Frame" is the only window listed and also the main window, the same name that the applet and
 * captureWindow use. setViewLocale sets translated titles, sizes, labels and number formats on
 * view elements by name, then defers to the base class.
 */
package FOR_SERVER.diffractionator.diffractionator_pkg;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.utils.FontUtil;
import org.colos.ejs.library.utils.TranslatorUtilClass;

class diffractionatorSimulation
    extends Simulation { // Constructor

  public diffractionatorSimulation(diffractionator _model, String _name, Frame _frame, URL _url, boolean _autoplay) {
    fontUtil = new FontUtil(this);
    translatorUtil = new TranslatorUtilClass(this);
    try {
      // A missing property gives false through "true".equals(null); any exception, such as a
      // SecurityException, also leaves the flag false.
      String val = System.getProperty("osp_ejs");
      setUnderEjs("true".equals(val));
    }
    catch (Exception _ex) {
      setUnderEjs(false);
    }
    setCodebase(_url);
    setModel(_model);
    // The back-references are set here, so the model's _simulation and _view are filled before its
    // own constructor assigns them.
    _model._simulation = this;
    setView(_model._view = new diffractionatorView(this, _name, _frame));
    // The "Frame" window is captured only when the model runs as an applet.
    if (_model._isApplet()) _model._getApplet().captureWindow(_model, "Frame");
    setFPS(25);
    setStepsPerDisplay(1);
    // Both branches end with autoplay off and one reset; they differ only in order.
    if (_autoplay) {
      setAutoplay(false);
      reset();
    }
    else {
      reset();
      setAutoplay(false);
    }
    // Each page pairs a title with an HTML file name and a 558 by 345 size.
    addDescriptionPage("Intro Page", "diffractionator_Intro 1.html", 558, 345);
    addDescriptionPage("Activities", "diffractionator_Intro 2.html", 558, 345);
  }

  public ArrayList getWindowsList() {
    ArrayList list = new ArrayList();
    list.add("Frame");
    return list;
  }

  public String getMainWindow() {
    return "Frame";
  }

  protected void setViewLocale() { // Set locale to View objects

    // Properties for View
    getView().getElement("Frame").setProperty("title", translateString("View.Frame.title", "\"Multiple Slit Diffraction\"")).setProperty(
        "size",
        translateString("View.Frame.size", "550,631"));
    getView().getElement("DrawingPanel").setProperty("size", translateString("View.DrawingPanel.size", "620,300"));
    getView().getElement("pattern1");
    getView().getElement("pattern2");
    getView().getElement("combo");
    getView().getElement("slits");
    getView().getElement("xaxis");
    getView().getElement("yaxis");
    getView().getElement("I_label").setProperty("text", translateString("View.I_label.text", "\"I\""));
    getView().getElement("angle_label").setProperty("text", translateString("View.angle_label.text", "$\\theta$"));
    getView().getElement("waver1");
    getView().getElement("waver2");
    getView().getElement("waver1_label").setProperty("text",
        translateString("View.waver1_label.text", "$\\lamda$1"));
    getView().getElement("waver2_label").setProperty("text",
        translateString("View.waver2_label.text", "$\\lamda$2"));
    getView().getElement("diffraction_pattern");
    getView().getElement("controls");
    getView().getElement("wave_controls");
    getView().getElement("L1_LABELS");
    getView().getElement("l1_label").setProperty("text",
        translateString("View.l1_label.text", "$\\lamda$1  (.4 to .7 $\\mu$m)"));
    // Wavelength and Δλ displays use three decimals, while d uses two.
    getView().getElement("LAMBDA1_DISPLAY").setProperty("format",
        translateString("View.LAMBDA1_DISPLAY.format", "0.000 $\\mu$m"));
    getView().getElement("lmbda");
    getView().getElement("L2_LABELS");
    getView().getElement("l2_label").setProperty("text",
        translateString("View.l2_label.text", "$\\lamda$2 (.4 to .7 $\\mu$m)"));
    getView().getElement("LAMBDA2_DISPLAY").setProperty("format",
        translateString("View.LAMBDA2_DISPLAY.format", "0.000 $\\mu$m"));
    getView().getElement("dlambda_container");
    getView().getElement("Dlambda_display").setProperty("format",
        translateString("View.Dlambda_display.format", "0.000 $\\mu$m"));
    getView().getElement("dlambda_label").setProperty("text",
        translateString("View.dlambda_label.text", "$   \\Delta$$\\lamda$"));
    getView().getElement("lmda2");
    getView().getElement("Aperture_controls").setProperty("borderTitle",
        translateString("View.Aperture_controls.borderTitle", "\"Aperture\""));
    getView().getElement("D_LABELS");
    getView().getElement("d_label").setProperty("text",
        translateString("View.d_label.text", "d   (.5 - 2.5 $\\mu$m)"));
    getView().getElement("DVAL").setProperty("format", translateString("View.DVAL.format", "0.00 $\\mu$m"));
    getView().getElement("d");
    getView().getElement("sep1");
    getView().getElement("A_LABELS");
    getView().getElement("a_label").setProperty("text", translateString("View.a_label.text", "\" $a/d$   \""));
    getView().getElement("AVAL");
    getView().getElement("a_o_d");
    getView().getElement("sep2");
    getView().getElement("N_LABELS");
    // The stated range 2-25 matches N_max = 25 and the model's need for at least two slits.
    getView().getElement("N_Label").setProperty("text", translateString("View.N_Label.text", "\" N (2-25)   \""));
    getView().getElement("NVAL");
    getView().getElement("N");
    getView().getElement("Plot_controls").setProperty("borderTitle",
        translateString("View.Plot_controls.borderTitle", "\"Plot Intensity Options\""));
    getView().getElement("plot_l1").setProperty("text", translateString("View.plot_l1.text", "\"I1\""));
    getView().getElement("plot_l2").setProperty("text", translateString("View.plot_l2.text", "\"I2\""));
    getView().getElement("plot_c");
    getView().getElement("plot_c2").setProperty("text",
        translateString("View.plot_c2.text", "\"color pattern\""));
    // The base class runs after these element-specific settings.
    super.setViewLocale();
  }

}
