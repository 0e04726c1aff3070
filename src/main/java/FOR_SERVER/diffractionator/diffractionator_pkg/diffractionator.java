/*
 * Computes a multiple-slit diffraction model for two wavelengths and keeps the results in public
 * fields that the simulation and view read. reset() allocates every array from the size fields.
 * initialize() fills the angle grid, the wave sketches, the slit bars and both intensity curves,
 * and update() refreshes the wavelength gap and the angle-to-colour strip. intensity() is the
 * single formula behind the curves and the strip, and red_scale, green_scale and blue_scale turn a
 * wavelength into colour weights. Each slider drag recomputes only what its parameter affects,
 * with the simulation loop disabled meanwhile.
 */
package FOR_SERVER.diffractionator.diffractionator_pkg;

import java.awt.Color;
import java.awt.Frame;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Set;

import org.colos.ejs.library.AbstractModel;
import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.external.ExternalApp;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.tools.ResourceLoader;

public class diffractionator
    extends AbstractModel {

  // Variable declarations
  public double theta = 0.0;
  /**
   * Must be at least 2, because gratings() reads xg[1]. Must be at most N_max, since slot ng - 1
   * holds the right end bar.
   */
  public int N_slits = 2;
  /**
   * Upper bound on N_slits; through ng it sets the length of the bar arrays xg and dxg.
   */
  public int N_max = 25;
  /**
   * Slit spacing, in the same length unit as lambda and lambda2.
   */
  public double d = 1.5;
  public double lambda = 0.42217;
  public double lambda2 = 0.4;
  public double pi = Math.PI;
  /**
   * Slit width as a fraction of d, so the width itself is a_over_d * d.
   */
  public double a_over_d = 0.2;
  public double Dlambda = Math.abs(lambda - lambda2);
  public String teta = "$\\theta$";
  /**
   * Number of angle samples for each curve across [-π/2, π/2).
   */
  public int p_n = 700;
  public double[] xp1;
  public double[] yp1;
  public double[] dxp1;
  public double[] dyp1;
  /**
   * Angle step between samples; stays 0 until _initialization1 sets it to π/p_n.
   */
  public double dx = 0.0;
  public Object lambda_color = new Color(175, 0, 0);
  public boolean plot1 = true;
  public double[] yp2;
  public double[] dyp2;
  public Object lambda2_color = new Color(175, 0, 0);
  public boolean plot2 = true;
  public double[] ypc;
  public double[] dypc;
  public boolean plotc = false;
  public Object lambdac_color = new Color(175, 0, 0);
  /**
   * One slot per interior bar (1 .. N_slits-1) plus the two end bars in slots 0 and ng-1;
   * gratings() parks the slots in between.
   */
  public int ng = N_max + 1;
  public double[] xg;
  public double[] dxg;
  /**
   * Converts d and the wavelengths into drawing lengths for the bars and the wave sketches.
   */
  public double gscale = 0.4;
  /**
   * Points in each wave sketch.
   */
  public int nw = 40;
  public double[] xw1;
  public double[] dxw1;
  public double[] xw2;
  public double[] dxw2;
  public double[] yw;
  public double[] dyw;
  public double amplitude = 0.075;
  public double offset_x1 = -0.5;
  public double offset_x2 = 0.5;
  public double offset_y = -0.8;
  public int nx = p_n;
  public int ny = 2;
  /**
   * nx by ny grid filled by _initialization2.
   */
  public double[][] Intensity;
  public int nc = p_n;
  /**
   * One Color per angle sample, built by the_color_mapper.
   */
  public Object[] color_map;
  public boolean color_pattern = true;
  // End variables

  // Initialization Method declaration
  public void _initialization1() {
    // yw traces two sine periods over nw points, shifted by offset_y; dyw is the rise to the next
    // point, because the offset_y inside yw[i] cancels the one added back.
    for (int i = 0; i < nw; i++) {
      yw[i] = amplitude * Math.sin( (4 * pi * i)/nw) + offset_y;
      dyw[i] = (amplitude * Math.sin(4 * pi * (i+1)/ nw)) - yw[i] +
          offset_y;
    }
    // xp1 runs from -π/2 at i = 0 up to π/2 - dx at i = p_n - 1, in steps of dx.
    dx = pi /p_n;
    for (int i=0; i<p_n;i++){
      dxp1[i] = dx;
      xp1[i] = pi *(2*i -p_n)/(2* p_n);
    }
    // plotter_both reads xp1 and dx, so it must follow the loop above; it also fills yp2, which
    // plotter1 later reuses.
    plotter_both();
    gratings();
    wavers1();
    wavers2();
  }

  // Initialization Method declaration
  public void _initialization2() {
    // Each column gets |2i - nx|/nx, a V shape: 1 at i = 0, 0 at i = 350 when nx = 700, and close
    // to 1 again at the end.
    for (int i = 0; i < nx; i++) {
      for (int j = 0; j < ny; j++) {
        Intensity[i][j] = (Math.abs(2.0*i - nx))/nx;
      }
    }
  }

  // Constraints Section
  public void _constraints1() {
    // Runs on every update, so Dlambda and the colour strip follow the current λ, N, d and a/d.
    Dlambda = Math.abs(lambda - lambda2);
    the_color_mapper();
  }

  // Instructions section

  public double intensity(double theta_s, int N_s, double lambda_s) {
    // Adds two cosine terms per slit, one for each slit of a pair placed symmetrically about the
    // centre, then scales by the single-slit envelope sin f / f and normalises. At θ = 0 every
    // term is 2, so cos_value = 2·N_s and I = (0.5·2N_s/N_s)² = 1. For any angle the result lies
    // in [0, 1], because |cos_value| ≤ 2N_s and |sin f / f| ≤ 1.
    double I = 0.0;
    double cos_value = 0.0;
    for (int i = N_s - 1; i >= 0; i--) {
      // Slit i sits 2 * i - N_s + 1 half-spacings from the grating's centre.
      cos_value = cos_value + 2 * (Math.cos(pi * (2 * i - N_s + 1) * d * Math.sin(theta_s) /
                                            lambda_s));
    }
    double factor = pi * a_over_d * d * Math.sin(theta_s) / lambda_s;
    // Near f = 0 the envelope tends to 1, so it is skipped rather than evaluating 0/0 at θ = 0.
    if (Math.abs(factor) > 0.00001) {
      cos_value = cos_value * Math.sin(factor) / factor;
    }
    I = 0.5 * cos_value / N_s;
    I = I * I;
    return I;
  }

  /**
   * Each y is the intensity at a sample and each dy is the change up to the next sample at xp1 +
   * dx, so a curve is drawn as joined segments. The combined curve is the sum times 1.05. Channels
   * are 255·scale for one wavelength and 127·(sum of both scales) for the pair, so they stay in
   * range. Example: λ = 0.42217 gives red 1 - 0.703 = 0.297, green 0 and blue 1, so Color(75, 0,
   * 255).
   */
  public void plotter_both() {
    for (int i = 0; i < p_n; i++) {
      yp1[i] = intensity(xp1[i], N_slits, lambda);
      dyp1[i] = intensity(xp1[i] + dx, N_slits, lambda) - yp1[i];
      yp2[i] = intensity(xp1[i], N_slits, lambda2);
      dyp2[i] = intensity(xp1[i] + dx, N_slits, lambda2) - yp2[i];
      ypc[i] = 1.05 * (yp1[i] + yp2[i]);
      dypc[i] = 1.05 * (dyp1[i] + dyp2[i]);
    }
    lambdac_color = new Color( (int) (127 * (red_scale(lambda) +
                                             red_scale(lambda2))),
                              (int) (127 * (green_scale(lambda) +
                                            green_scale(lambda2))),
                              (int) (127 * (blue_scale(lambda) + blue_scale(lambda2)))
        );
    lambda_color = new Color( (int) (255 * red_scale(lambda)),
                             (int) (255 * green_scale(lambda)),
                             (int) (255 * blue_scale(lambda)));
    lambda2_color = new Color( (int) (255 * red_scale(lambda2)),
                              (int) (255 * green_scale(lambda2)),
                              (int) (255 * blue_scale(lambda2)));
  }

  /**
   * Recomputes only the first curve; the combined curve reuses yp2 and dyp2 as they stand, so
   * plotter2 or plotter_both must have run first.
   */
  public void plotter1() {
    for (int i = 0; i < p_n; i++) {
      yp1[i] = intensity(xp1[i], N_slits, lambda);
      dyp1[i] = intensity(xp1[i] + dx, N_slits, lambda) - yp1[i];
      ypc[i] = 1.05 * (yp1[i] + yp2[i]);
      dypc[i] = 1.05 * (dyp1[i] + dyp2[i]);
    }
    lambda_color = new Color( (int) (255 * red_scale(lambda)),
                             (int) (255 * green_scale(lambda)),
                             (int) (255 * blue_scale(lambda)));
    lambdac_color = new Color( (int) (127 * (red_scale(lambda) +
                                             red_scale(lambda2))),
                              (int) (127 * (green_scale(lambda) +
                                            green_scale(lambda2))),
                              (int) (127 * (blue_scale(lambda) + blue_scale(lambda2)))
        );
  }

  /**
   * Mirror of plotter1: the combined curve reuses the stored yp1 and dyp1.
   */
  public void plotter2() {
    for (int i = 0; i < p_n; i++) {
      yp2[i] = intensity(xp1[i], N_slits, lambda2);
      dyp2[i] = intensity(xp1[i] + dx, N_slits, lambda2) - yp2[i];
      ypc[i] = 1.05 * (yp1[i] + yp2[i]);
      dypc[i] = 1.05 * (dyp1[i] + dyp2[i]);
    }
    lambda2_color = new Color( (int) (255 * red_scale(lambda2)),
                              (int) (255 * green_scale(lambda2)),
                              (int) (255 * blue_scale(lambda2)));
    lambdac_color = new Color( (int) (127 * (red_scale(lambda) +
                                             red_scale(lambda2))),
                              (int) (127 * (green_scale(lambda) +
                                            green_scale(lambda2))),
                              (int) (127 * (blue_scale(lambda) + blue_scale(lambda2)))
        );
  }

  /**
   * Spacing, slit width and slit count change the bars and both curves; the wave sketches do not
   * depend on them.
   */
  public void call_d_a_or_N() {
    gratings();
    plotter_both();
  }

  public void call_l1() {
    wavers1();
    plotter1();
  }

  public void call_l2() {
    wavers2();
    plotter2();
  }

  /**
   * Clamps to [0, 1]; trans((x - x0)/w) is a ramp from 0 at x0 to 1 at x0 + w.
   */
  public double trans(double x) {
    return Math.min(Math.max(0, x), 1);
  }

  /**
   * 0.3 below 0.38, ramps to 1 by 0.42, holds 1 up to 0.70, then falls back to 0.3 at 0.78.
   */
  public double falloff(double x) {
    return (0.3 + 0.7 * (trans( (x - 0.38) / (0.04)) -
                         trans( (x - 0.7) / (0.08))));
  }

  /**
   * 1 below 0.38, falls to 0 by 0.44, and rises back to 1 between 0.51 and 0.58; the rise starts
   * after the fall ends, so the value stays in [0, 1].
   */
  public double red_scale(double x) {
    return (1 - trans( (x - 0.38) / 0.06) + trans( (x - 0.51) / 0.07));
  }

  /**
   * Rises from 0.44 to 0.49 and falls from 0.58 to 0.645, staying in [0, 1].
   */
  public double green_scale(double x) {
    return (trans( (x - 0.44) / 0.05) - trans( (x - 0.58) / 0.065));
  }

  /**
   * 1 up to 0.49, dropping to 0 by 0.51.
   */
  public double blue_scale(double x) {
    return (1 - trans( (x - 0.49) / 0.02));
  }

  public void gratings() {
    // Bar i runs from the right edge of slit i-1 to the left edge of slit i, with slit k centred
    // at (2k - N + 1)·d/2 as in intensity(), all times gscale. Example: N = 2, d = 1.5, a/d = 0.2
    // gives xg[1] = -0.8·0.3 = -0.24 and dxg[1] = 0.48.
    for (int i = 1; i < N_slits; i++) {
      xg[i] = (-N_slits - 1 + 2 * i + a_over_d) * 0.5 * d * gscale;
      dxg[i] = d * (1 - a_over_d) * gscale;
    }
    // Slots beyond the interior bars get zero length at x = -100.
    for (int i = N_slits; i < ng - 1; i++) {
      xg[i] = -100.0;
      dxg[i] = 0.0;
    }
    // The end bars come after the loop because they read xg[1] and xg[N_slits-1]. Slot 0 starts at
    // slit 0's left edge (-0.36 in the example) and reaches 5 units left; slot ng-1 starts at the
    // last slit's right edge (0.36) and reaches 5 units right.
    xg[0] = xg[1] - d * a_over_d * gscale;
    dxg[0] = -5.0;
    xg[ng - 1] = xg[N_slits - 1] + d * gscale;
    dxg[ng - 1] = 5.0;
  }

  public void wavers1() {
    for (int i = 0; i < nw; i++) {
      // nw steps of 2λ·gscale/nw span two wavelengths, matching the two sine periods in yw.
      // Example: λ = 0.42217 spans 0.338 units from offset_x1.
      xw1[i] = (2.0 * i / nw) * lambda * gscale + offset_x1;
      dxw1[i] = (2.0 * lambda / nw) * gscale;
    }
  }

  public void wavers2() {
    for (int i = 0; i < nw; i++) {
      // Same as wavers1, for lambda2 and starting at offset_x2.
      xw2[i] = (2.0 * i / nw) * lambda2 * gscale + offset_x2;
      dxw2[i] = (2.0 * lambda2 / nw) * gscale;
    }
  }

  public void the_color_mapper() {
    double red1;
    double red2;
    double green1;
    double green2;
    double blue1;
    double blue2;
    // With color_pattern off, both wavelengths get weight 1 in every channel, so the strip is
    // grey.
    if (color_pattern) {
      red1 = (red_scale(lambda));
      red2 = (red_scale(lambda2));
      green1 = (green_scale(lambda));
      green2 = (green_scale(lambda2));
      blue1 = (blue_scale(lambda));
      blue2 = (blue_scale(lambda2));
    }
    else {
      red1 = 1.0;
      red2 = 1.0;
      green1 = 1.0;
      green2 = 1.0;
      blue1 = 1.0;
      blue2 = 1.0;
    }
    // Entry i is the colour at θ = (i/nc)·π/2, from 0 up to just below π/2: each channel is 127
    // times the two intensities weighted by their scales, so it stays within 0..254.
    for (int i = 0; i < nc; i++) {
      // This local shadows the field theta, which keeps its value.
      double theta = (0.5 * i / nc) * pi;
      double intensity_one = intensity(theta, N_slits, lambda);
      double intensity_two = intensity(theta, N_slits, lambda2);
      color_map[i] = new Color( (int) (127 * (red1 * intensity_one +
                                              red2 * intensity_two)),
                               (int) (127 * (green1 * intensity_one +
                                             green2 * intensity_two)),
                               (int) (127 * (blue1 * intensity_one +
                                             blue2 * intensity_two)));
    }
  }

  // PAGE Methods

  public double _method_for_diffraction_pattern_minimumX() {
    // Matches the span of the xp1 samples.
    return ( -pi / 2.0);
  }

  public double _method_for_diffraction_pattern_maximumX() {
    return (pi / 2.0);
  }

  // PAGE Actions

  public void _method_for_lmbda_dragaction() {
    // The loop is disabled while the shared arrays are rewritten, and enabled again afterwards.
    _simulation.disableLoop();
    call_l1();
    _simulation.enableLoop();
  }

  public void _method_for_lmda2_dragaction() {
    _simulation.disableLoop();
    call_l2();
    _simulation.enableLoop();
  }

  public void _method_for_d_dragaction() {
    _simulation.disableLoop();
    call_d_a_or_N();
    _simulation.enableLoop();
  }

  public void _method_for_a_o_d_dragaction() {
    _simulation.disableLoop();
    call_d_a_or_N();
    _simulation.enableLoop();
  }

  public void _method_for_N_dragaction() {
    _simulation.disableLoop();
    call_d_a_or_N();
    _simulation.enableLoop();
  }

  // ELEMENT Methods

  public String _method_for_plot_c_text() {
    return "I1+I2";
  }

  /**
   * Public no-argument constructor
   */
  public diffractionator() {
    // No window, frame, code base, applet or arguments, and autoplay off.
    this(null, null, null, null, null, false);
  }

  /**
   * Stand-alone execution method
   * @param args String[] Command-line arguments
   */
  public static void main(String[] args) {
    String _ejsLookAndFeel = null, _ejsLookAndFeelDecorated = null;
    if (args != null) {
      for (int i = 0; i < args.length; i++) {
        // -_lookAndFeel takes the next argument as its value; decoration defaults to on when
        // neither decoration flag is given.
        if (args[i].equals("-_lookAndFeel"))
          _ejsLookAndFeel = args[++i];
        else if (args[i].equals("-_decorateWindows"))
          _ejsLookAndFeelDecorated = "true";
        else if (args[i].equals("-_doNotDecorateWindows"))
          _ejsLookAndFeelDecorated = "false";
      }
    }
    if (_ejsLookAndFeel != null) {
      OSPRuntime.setLookAndFeel(_ejsLookAndFeelDecorated == null || _ejsLookAndFeelDecorated.equals("true"),
                                _ejsLookAndFeel);
    }
    // Makes resources under the model directory resolvable.
    ResourceLoader.addSearchPath(_getModelDirectory());
    boolean _ejsLibraryPathChanged = false;
    try {
      // The library path is set inside this check when osp_ejs is defined, and after it otherwise;
      // any exception here is ignored.
      if (System.getProperty("osp_ejs") != null) {
        Simulation.setPathToLibrary("D:/jdoe/EJS/EJS_4.1_081216/bin/config/");
        _ejsLibraryPathChanged = true;
      }
    }
    catch (Exception _ex) {}
    try {
      // A missing or non-numeric screen property throws, the exception is ignored, and the default
      // screen stays as it was.
      EjsControl.setDefaultScreen(Integer.parseInt(System.getProperty("screen")));
    }
    catch (Exception _ex) {}
    if (!_ejsLibraryPathChanged)
      Simulation.setPathToLibrary("D:/jdoe/EJS/EJS_4.1_081216/bin/config/");
    new diffractionator(args);
  }

  /**
   * Constructor with command-line arguments
   * @param _args String[] Command-line arguments that end up as values of public String[] __theArguments
   */
  public diffractionator(String[] _args) {
    // Same as the full constructor with autoplay on.
    this(null, null, null, null, _args, true);
  }

  /**
   * Constructor when launching from the applet
   * @param _windowName String
   * @param _parentFrame Frame
   * @param _codeBase URL
   * @param _applet LauncherApplet
   * @param _args String[]
   * @param _autoplay boolean
   */
  public diffractionator(String _windowName, Frame _parentFrame, URL _codeBase, LauncherApplet _applet,
                         String[] _args, boolean _autoplay) {
    // Store the arguments and the applet
    __theArguments = _args;
    __theApplet = _applet;
    NumberFormat custom = NumberFormat.getInstance();
    if (custom instanceof DecimalFormat) {
      DecimalFormatSymbols symbols = ((DecimalFormat) custom).getDecimalFormatSymbols();
      symbols.setDecimalSeparator('.');
      ((DecimalFormat) custom).setDecimalFormatSymbols(symbols);
    }
    // Create the simulation and the view
    _simulation = new diffractionatorSimulation(this, _windowName, _parentFrame, _codeBase, _autoplay);
    // The simulation's constructor has already stored itself and its view on this model; here the
    // view is read back with its concrete type.
    _view = (diffractionatorView) _simulation.getView();
    // Arguments are processed only after the view exists.
    _simulation.processArguments(_args); // process the arguments
  }

  public View getView() {
    return _view;
  }

  public Simulation getSimulation() {
    return _simulation;
  }

  public void _resetSolvers() {
    _external.resetIC();
  }

  public synchronized void _externalSetValues(boolean _set, ExternalApp _ext) {}

  public synchronized void _externalGetValues(boolean _get, ExternalApp _ext) {}

  public String _externalInitCommand(String _msg) {
    return "";
  }

  public static String _getEjsModel() {
    return "FOR_SERVER/diffractionator/diffractionator.xml";
  }

  public static String _getModelDirectory() {
    return "FOR_SERVER/diffractionator/";
  }

  /**
   * Returns a new set on each call, listing the images the model needs.
   */
  public static Set<String> _getEjsResources() {
    Set<String> _ejsResources = new HashSet<String> ();
    _ejsResources.add("FOR_SERVER/diffractionator/f1_new.jpg");
    _ejsResources.add("FOR_SERVER/diffractionator/diffraction1.jpg");
    _ejsResources.add("FOR_SERVER/diffractionator/diffraction4.jpg");
    _ejsResources.add("FOR_SERVER/diffractionator/f2.jpg");
    _ejsResources.add("FOR_SERVER/diffractionator/diffraction2.jpg");
    _ejsResources.add("FOR_SERVER/diffractionator/diffraction3.jpg");
    return _ejsResources;
  }

  public diffractionatorView _view = null;

  public diffractionatorSimulation _simulation = null;

  public diffractionator _model = this;

  /**
   * Restores every field to its declared value and allocates fresh arrays. Sizes come from p_n, nw
   * and ng, so each must be assigned before its arrays, and ng after N_max. Arrays stay
   * zero-filled until initialize() runs, and color_map starts grey.
   */
  public synchronized void reset() {
    // The following instructions restore to initial conditions
    theta = 0.0;
    N_slits = 2;
    N_max = 25;
    d = 1.5;
    lambda = 0.42217;
    lambda2 = 0.4;
    pi = Math.PI;
    a_over_d = 0.2;
    Dlambda = Math.abs(lambda - lambda2);
    teta = "$\\theta$";
    p_n = 700;
    xp1 = new double[p_n];
    yp1 = new double[p_n];
    dxp1 = new double[p_n];
    dyp1 = new double[p_n];
    dx = 0.0;
    lambda_color = new Color(175, 0, 0);
    plot1 = true;
    yp2 = new double[p_n];
    dyp2 = new double[p_n];
    lambda2_color = new Color(175, 0, 0);
    plot2 = true;
    ypc = new double[p_n];
    dypc = new double[p_n];
    plotc = false;
    lambdac_color = new Color(175, 0, 0);
    ng = N_max + 1;
    xg = new double[ng];
    dxg = new double[ng];
    gscale = 0.4;
    nw = 40;
    xw1 = new double[nw];
    dxw1 = new double[nw];
    xw2 = new double[nw];
    dxw2 = new double[nw];
    yw = new double[nw];
    dyw = new double[nw];
    amplitude = 0.075;
    offset_x1 = -0.5;
    offset_x2 = 0.5;
    offset_y = -0.8;
    nx = p_n;
    ny = 2;
    Intensity = new double[nx][ny];
    nc = p_n;
    color_map = new Object[nc];
    for (int i = 0; i < nc; i++) color_map[i] = Color.GRAY;
    color_pattern = true;
  }

  public synchronized void initialize() {
    // The following instructions initialize variables
    _initialization1();
    _initialization2();
    _resetSolvers();
  }

  /**
   * Nothing evolves over time; all recomputation happens in initialize(), update() and the drag
   * actions.
   */
  public synchronized void step() {
  }

  public synchronized void update() {
    // The following instructions are executed with the new evaluated values
    _constraints1();
  }

  /**
   * Afterwards every array is null, so recomputing or drawing fails until reset() allocates them
   * again.
   */
  public void _freeMemory() { // Delete references to all the arrays
    xp1 = null;
    yp1 = null;
    dxp1 = null;
    dyp1 = null;
    yp2 = null;
    dyp2 = null;
    ypc = null;
    dypc = null;
    xg = null;
    dxg = null;
    xw1 = null;
    dxw1 = null;
    xw2 = null;
    dxw2 = null;
    yw = null;
    dyw = null;
    Intensity = null;
    color_map = null;
    System.gc();
  }

} // End of class diffractionator
