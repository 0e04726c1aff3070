/*
 * Starts the model afresh for each test, which builds and shows its window, and finds view parts
 * by their registered names. Each test drives those parts as a user would, then checks model
 * fields, display texts or painted pixels. The tests also run main() with options, close the
 * window, open a description page, run the applet path, and check the intensity formula, colours
 * and grating positions. Every window is disposed after each test.
 */
package FOR_SERVER.diffractionator.diffractionator_pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import appletviewer.AppletViewer;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.opensourcephysics.tools.ResourceLoader;

/**
 * Runs the program as its stand-alone start joins it, under a display (xvfb-run).
 */
public class diffractionatorTest {

  private diffractionator model;

  /**
   * Added once for the class; the description-page test depends on this path to find its page.
   */
  @BeforeClass
  public static void searchTheModelDirectory() {
    // As main() does
    ResourceLoader.addSearchPath(diffractionator._getModelDirectory());
  }

  @Before
  public void start() {
    model = new diffractionator(new String[0]);
  }

  @After
  public void closeWindows() {
    // Frame.getFrames() still lists disposed frames, which is why later counts filter on
    // isShowing().
    for (Window window : Window.getWindows()) {
      window.dispose();
    }
  }

  @SuppressWarnings("unchecked")
  private <T> T element(String name) {
    return (T) model._view.getElement(name).getObject();
  }

  private String text(String name) {
    return ((JTextField) element(name)).getText();
  }

  @Test
  public void startShowsTheWindowWithItsInitialValues() {
    JFrame frame = element("Frame");
    assertTrue(frame.isShowing());
    assertEquals("Multiple Slit Diffraction", frame.getTitle());
    assertEquals(new Dimension(550, 631), frame.getSize());
    assertEquals("\u03bb1  (.4 to .7 \u03bcm)", ((JLabel) element("l1_label")).getText());
    assertEquals("   \u0394\u03bb", ((JLabel) element("dlambda_label")).getText());
    assertEquals("\u03b8", ((JLabel) element("angle_label")).getText());
    // The display shows three decimals while lambda keeps 0.42217, as the assertion below checks.
    assertEquals("0.422 \u03bcm", text("LAMBDA1_DISPLAY"));
    assertEquals("0.400 \u03bcm", text("LAMBDA2_DISPLAY"));
    // 0.422 - 0.400 = 0.022.
    assertEquals("0.022 \u03bcm", text("Dlambda_display"));
    assertEquals("1.50 \u03bcm", text("DVAL"));
    assertEquals("0.20", text("AVAL"));
    assertEquals("2", text("NVAL"));
    // Showing the value in the slider does not round the variable.
    assertEquals(0.42217, model.lambda, 0);
    // The centre of the fringe strip has the colour of theta = 0.
    frame.validate();
    JPanel panel = element("DrawingPanel");
    BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    panel.paint(g);
    g.dispose();
    // x = width/2 maps to theta = 0. A height fraction of 2.6/3.2 maps to y = 2.2 - 2.6 = -0.4,
    // which lies inside the strip from -0.3 down to -0.55.
    assertEquals(((Color) model.color_map[0]).getRGB(),
                 image.getRGB(panel.getWidth() / 2, (int) (panel.getHeight() * 2.6 / 3.2)));
  }

  @Test
  public void wavelengthSlidersMoveTheirCurveWaveAndDisplays() {
    ((JSlider) element("lmbda")).setValue(600);
    assertEquals(0.6, model.lambda, 1e-12);
    assertEquals(model.intensity(model.xp1[400], 2, 0.6), model.yp1[400], 1e-12);
    assertEquals(1.05 * (model.yp1[400] + model.yp2[400]), model.ypc[400], 1e-12);
    assertEquals(2 * 0.6 / model.nw * model.gscale, model.dxw1[0], 1e-12);
    assertEquals(new Color(255, 176, 0), model.lambda_color);
    assertEquals("0.600 \u03bcm", text("LAMBDA1_DISPLAY"));
    // lambda2 is still 0.4, so 0.6 - 0.4 = 0.2.
    assertEquals("0.200 \u03bcm", text("Dlambda_display"));
    ((JSlider) element("lmda2")).setValue(500);
    assertEquals(0.5, model.lambda2, 1e-12);
    assertEquals(model.intensity(model.xp1[400], 2, 0.5), model.yp2[400], 1e-12);
    assertEquals(2 * 0.5 / model.nw * model.gscale, model.dxw2[0], 1e-12);
    assertEquals("0.500 \u03bcm", text("LAMBDA2_DISPLAY"));
    // 0.6 - 0.5 = 0.1.
    assertEquals("0.100 \u03bcm", text("Dlambda_display"));
  }

  @Test
  public void apertureSlidersMoveTheGratingAndBothCurves() {
    ((JSlider) element("d")).setValue(200);
    assertEquals(2.0, model.d, 1e-12);
    // The bar starts at -0.24 when d is 1.5. Both are -0.16 times d, so the bar position scales
    // with d.
    assertEquals(-0.32, model.xg[1], 1e-12);
    assertEquals(model.intensity(model.xp1[400], 2, model.lambda), model.yp1[400], 1e-12);
    assertEquals("2.00 \u03bcm", text("DVAL"));
    ((JSlider) element("a_o_d")).setValue(50);
    assertEquals(0.4, model.dxg[1], 1e-12);
    assertEquals("0.50", text("AVAL"));
    JSlider n = element("N");
    assertEquals(2, n.getMinimum());
    // The maximum is N_max, because this slider's scale is 1.
    assertEquals(25, n.getMaximum());
    n.setValue(5);
    assertEquals(5, model.N_slits);
    // The second curve now uses five slits and lambda2.
    assertEquals(model.intensity(model.xp1[400], 5, model.lambda2), model.yp2[400], 1e-12);
    // Bar 5 sits at x = -100, far left of XMIN (-π/2), so it is not drawn inside the plot.
    assertEquals(-100.0, model.xg[5], 0);
    assertEquals("5", text("NVAL"));
  }

  @Test
  public void checkBoxesShowCurvesAndColourTheFringes() {
    ((JCheckBox) element("plot_c")).doClick();
    assertTrue(model.plotc);
    ((JCheckBox) element("plot_l1")).doClick();
    assertFalse(model.plot1);
    ((JCheckBox) element("plot_c2")).doClick();
    Color grey = (Color) model.color_map[0];
    assertEquals(grey.getRed(), grey.getBlue());
    assertEquals(grey.getRed(), grey.getGreen());
  }

  @Test
  public void lookAndFeelOptionsAndAnUnknownLookStillStart() throws Exception {
    // The old stream is kept so it can be restored; the captured stream collects the message about
    // the unknown look.
    PrintStream err = System.err;
    ByteArrayOutputStream messages = new ByteArrayOutputStream();
    System.setErr(new PrintStream(messages, true));
    // A non-numeric screen property, together with an unknown look, must not stop the program from
    // starting.
    System.setProperty("screen", "abc");
    try {
      diffractionator.main(new String[] {"-_lookAndFeel", "Nimbus", "-_doNotDecorateWindows"});
      assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
      assertFalse(JFrame.isDefaultLookAndFeelDecorated());
      diffractionator.main(new String[] {"-_lookAndFeel", "NoSuchLook"});
      assertTrue(messages.toString().contains("NoSuchLook"));
    }
    finally {
      System.setErr(err);
      System.clearProperty("screen");
      // Restores Metal so later tests in the same JVM do not run under Nimbus.
      UIManager.setLookAndFeel(new MetalLookAndFeel());
    }
    int started = 0;
    for (Frame frame : Frame.getFrames()) {
      if (frame.isShowing() && frame.getTitle().equals("Multiple Slit Diffraction")) started++;
    }
    // Three windows: one from start() and one from each of the two main() calls.
    assertEquals(3, started);
  }

  @Test
  public void closingTheWindowRunsOnExit() {
    JFrame frame = element("Frame");
    // Dispatching the event runs the window listener, so _onExit disposes the frame and frees the
    // arrays.
    frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
    assertFalse(frame.isDisplayable());
    assertNull(model.xp1);
  }

  @Test
  public void descriptionMenuOpensThePagesFoundInTheModelDirectory() {
    JMenu menu = ((JFrame) element("Frame")).getJMenuBar().getMenu(0);
    assertEquals("Description", menu.getText());
    assertEquals("Activities", menu.getItem(1).getText());
    menu.getItem(0).doClick();
    // The dialog just opened is the last entry in Window.getWindows().
    JDialog window = (JDialog) Window.getWindows()[Window.getWindows().length - 1];
    assertEquals("Intro Page", window.getTitle());
    assertEquals(new Dimension(558, 345), window.getSize());
    JEditorPane page = (JEditorPane) ((JScrollPane) window.getContentPane().getComponent(0)).getViewport().getView();
    // %20 is the URL encoding of the space in the file name.
    assertTrue(page.getPage().toString().endsWith("/FOR_SERVER/diffractionator/diffractionator_Intro%201.html"));
  }

  @Test
  public void appletHoldsTheWindowContentAndResetsAndStops() throws Exception {
    AppletViewer.main(new String[] {diffractionatorApplet.class.getName()});
    diffractionatorApplet applet = null;
    for (Frame frame : Frame.getFrames()) {
      if (frame.isShowing() && frame.getComponent(0) instanceof diffractionatorApplet) {
        applet = (diffractionatorApplet) frame.getComponent(0);
      }
    }
    model = (diffractionator) applet._model;
    // The applet has captured the window: the frame stays hidden while its drawing panel now sits
    // inside the applet.
    assertFalse(((JFrame) element("Frame")).isShowing());
    assertTrue(SwingUtilities.isDescendingFrom(element("DrawingPanel"), applet));
    assertEquals("Description", applet.getJMenuBar().getMenu(0).getText());
    ((JSlider) element("lmbda")).setValue(600);
    // Setting d directly triggers no update; _initialize() then runs the model's initialize and
    // update, which moves the bars.
    model.d = 2.0;
    applet._initialize();
    assertEquals(-0.32, model.xg[1], 1e-12);
    assertEquals(model.intensity(model.xp1[400], 2, 0.6), model.yp1[400], 1e-12);
    applet._reset();
    assertEquals(0.42217, model.lambda, 0);
    // _reset() brings back 0.42217, and the slider's refresher shows it rounded to 422.
    assertEquals(422, ((JSlider) element("lmbda")).getValue());
    assertEquals(-0.24, model.xg[1], 1e-12);
    applet.stop();
    assertNull(model.xp1);
  }

  @Test
  public void intensityPeaksAtTheCentreAndVanishesAtItsZeros() {
    // At theta = 0 the intensity is 1 whatever the slit count.
    assertEquals(1.0, model.intensity(0, 5, 0.5), 1e-12);
    // Two slits cancel where d sin(theta) = lambda / 2.
    assertEquals(0.0, model.intensity(Math.asin(0.25 / 1.5), 2, 0.5), 1e-12);
    // Three slits: the first principal maximum at d sin(theta) = lambda, a secondary one of 1/9 at
    // lambda / 4, each under the envelope (sin(u) / u)^2 with u = pi a sin(theta) / lambda.
    double u = Math.PI * 0.2;
    // Here a = 0.2 * 1.5 = 0.3, so u = π * 0.3 * (0.5/1.5) / 0.5 = 0.2π.
    assertEquals(Math.pow(Math.sin(u) / u, 2), model.intensity(Math.asin(0.5 / 1.5), 3, 0.5), 1e-12);
    u = Math.PI * 0.05;
    // u = π * 0.3 * (0.125/1.5) / 0.5 = 0.05π.
    assertEquals(Math.pow(Math.sin(u) / u, 2) / 9, model.intensity(Math.asin(0.125 / 1.5), 3, 0.5), 1e-12);
    // The single-slit envelope vanishes where a sin(theta) = lambda, with a = 0.3.
    assertEquals(0.0, model.intensity(Math.asin(0.25 / 0.3), 3, 0.25), 1e-12);
  }

  @Test
  public void coloursFollowTheScalesOfBothWavelengths() {
    // The worked example in red_scale(): 0.42217 gives a red of 75, no green and full blue.
    assertEquals(new Color(75, 0, 255), model.lambda_color);
    assertEquals(new Color(122, 0, 254), model.lambdac_color);
    // Both patterns are brightest at theta = 0, so there the fringe colour is the sum colour.
    assertEquals(model.lambdac_color, model.color_map[0]);
  }

  @Test
  public void gratingBarsLeaveOpeningsOfTheSlitWidth() {
    // The worked example in gratings().
    assertEquals(-0.24, model.xg[1], 1e-12);
    assertEquals(0.48, model.dxg[1], 1e-12);
    assertEquals(-0.36, model.xg[0], 1e-12);
    assertEquals(0.36, model.xg[model.ng - 1], 1e-12);
    // With the most slits, every bar between them stays apart from the right end.
    ((JSlider) element("N")).setValue(25);
    for (int i = 1; i < 25; i++) {
      // The last bar is stored at ng - 1, not at index 25, so the last gap is measured to it.
      int next = i < 24 ? i + 1 : model.ng - 1;
      // Each of the 24 gaps between consecutive bars comes out at 0.12 plot units.
      assertEquals(0.12, model.xg[next] - (model.xg[i] + model.dxg[i]), 1e-9);
    }
  }
}
