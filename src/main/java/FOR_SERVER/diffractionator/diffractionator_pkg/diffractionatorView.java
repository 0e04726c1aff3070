/*
 * Builds the simulation's window: a drawing panel that paints the diffraction plot, and three
 * columns of controls below it. Every part is registered by name through addElement, so the
 * simulation can later set its texts, formats and sizes and callers can find it. Plot parts go
 * into drawables and are painted in registration order under the model's lock, with model
 * coordinates mapped to pixels by px and py. Each display, slider and check box also adds a
 * refresher; update() runs them all while updating is set, then repaints. User moves on sliders
 * and check boxes write the model field and call simulation.update(), which runs the model's
 * update and then this view's update().
 */
package FOR_SERVER.diffractionator.diffractionator_pkg;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.ControlElement;
import org.colos.ejs.library.control.EjsControl;

/**
 * The window: a plot of both intensity curves, their sum, the grating, the two incoming waves and
 * the fringe strip, with the wavelength, aperture and plot controls below it.
 */
class diffractionatorView
    extends EjsControl
    implements View {

  /**
   * One part of the plot.
   */
  private interface Drawable {
    /**
     * Receives its own copy of the panel's Graphics, so it may change colour or stroke freely.
     */
    void draw(Graphics2D g);
  }

  // Plot limits in model units
  private static final double XMIN = -Math.PI / 2;
  private static final double XMAX = Math.PI / 2;
  /**
   * The y range is 3.2 units tall. Below y = 0 are the grating bars at -0.1 and the fringe strip,
   * which starts at -0.3 and runs downward.
   */
  private static final double YMIN = -1.0;
  private static final double YMAX = 2.2;

  private final diffractionator model;
  private final diffractionatorSimulation simulation;
  /**
   * List order is paint order: later parts paint over earlier ones, so the curves land on top of
   * the fringes and axes.
   */
  private final List<Drawable> drawables = new ArrayList<Drawable>();
  private final List<Runnable> refreshers = new ArrayList<Runnable>();
  /** Set while update() shows the model's values, so that the sliders do not write them back. */
  private boolean updating = false;

  private final JPanel drawingPanel = new JPanel() {
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      // Reads the model's arrays while holding its monitor, so painting cannot interleave with
      // other code that synchronizes on the model.
      synchronized (model) {
        // Nothing to draw before reset() sizes the arrays, or after _freeMemory().
        if (model.xp1 == null) return;
        for (Drawable drawable : drawables) {
          // Each drawable gets a fresh copy, so a setting such as the 6-pixel slit stroke does not
          // carry over into the next part.
          Graphics2D g2 = (Graphics2D) g.create();
          drawable.draw(g2);
          g2.dispose();
        }
      }
    }
  };

  public diffractionatorView(diffractionatorSimulation _simulation, String _windowName, Frame _parentFrame) {
    simulation = _simulation;
    model = (diffractionator) _simulation.getModel();
    drawingPanel.setBackground(Color.WHITE);
    addElement("DrawingPanel", drawingPanel);
    // The strip has nx columns across the pattern's x range and ny rows of 0.25/ny each, so it is
    // 0.25 tall (y from -0.3 down to -0.55). The colour index is (int)(Intensity * nc), capped at
    // nc - 1: an intensity of 1 or more would give nc and is cut back.
    draw("diffraction_pattern", g -> {
      double x0 = model._method_for_diffraction_pattern_minimumX();
      double width = (model._method_for_diffraction_pattern_maximumX() - x0) / model.nx;
      double height = 0.25 / model.ny;
      for (int i = 0; i < model.nx; i++) {
        for (int j = 0; j < model.ny; j++) {
          g.setColor((Color) model.color_map[Math.min(model.nc - 1, (int) (model.Intensity[i][j] * model.nc))]);
          // Width and height are taken as pixel differences, so neighbouring cells meet exactly.
          // py(-height) - py(0) is positive because py grows downward.
          g.fill(new Rectangle2D.Double(px(x0 + i * width), py(-0.3 - j * height),
                                        px(x0 + (i + 1) * width) - px(x0 + i * width), py(-height) - py(0)));
        }
      }
    });
    draw("slits", g -> {
      // Butt caps end each bar exactly at xg and xg + dxg; round or square caps would add half the
      // width at each end.
      g.setStroke(new BasicStroke(6, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
      for (int i = 0; i < model.ng; i++) {
        line(g, model.xg[i], -0.1, model.dxg[i], 0);
      }
    });
    draw("xaxis", g -> line(g, XMIN, 0, XMAX - XMIN, 0));
    draw("yaxis", g -> line(g, 0, 0, 0, YMAX));
    text("I_label", 0.03, YMAX - 0.12);
    text("angle_label", XMAX - 0.1, 0.08);
    draw("waver1", g -> segments(g, model.xw1, model.yw, model.dxw1, model.dyw, model.lambda_color));
    draw("waver2", g -> segments(g, model.xw2, model.yw, model.dxw2, model.dyw, model.lambda2_color));
    // The label positions are read from the offsets once, here; later changes to the offsets do
    // not move the labels.
    text("waver1_label", model.offset_x1 - 0.2, model.offset_y - 0.03);
    text("waver2_label", model.offset_x2 - 0.2, model.offset_y - 0.03);
    draw("pattern1", g -> {
      if (model.plot1) segments(g, model.xp1, model.yp1, model.dxp1, model.dyp1, model.lambda_color);
    });
    draw("pattern2", g -> {
      // Both single-wavelength curves and the sum use xp1 for their x positions and differ only in
      // their y arrays.
      if (model.plot2) segments(g, model.xp1, model.yp2, model.dxp1, model.dyp2, model.lambda2_color);
    });
    draw("combo", g -> {
      if (model.plotc) segments(g, model.xp1, model.ypc, model.dxp1, model.dypc, model.lambdac_color);
    });

    // GridLayout(0, 1) gives one column with as many rows as parts. With scale 1000, the
    // wavelength sliders hold integers from 400 to 700.
    Component waveControls = container("wave_controls", new GridLayout(0, 1),
        row("L1_LABELS", label("l1_label"), display("LAMBDA1_DISPLAY", "0.000", () -> model.lambda)),
        slider("lmbda", 0.4, 0.7, 1000, () -> model.lambda, v -> model.lambda = v,
               model::_method_for_lmbda_dragaction),
        row("L2_LABELS", label("l2_label"), display("LAMBDA2_DISPLAY", "0.000", () -> model.lambda2)),
        row("dlambda_container", display("Dlambda_display", "0.000", () -> model.Dlambda), label("dlambda_label")),
        slider("lmda2", 0.4, 0.7, 1000, () -> model.lambda2, v -> model.lambda2 = v,
               model::_method_for_lmda2_dragaction));
    // The d slider runs from 50 to 250 (scale 100). The N slider uses scale 1, so its range is
    // 2..N_max and its value is cast to int when written to N_slits.
    Component apertureControls = container("Aperture_controls", new GridLayout(0, 1),
        row("D_LABELS", label("d_label"), display("DVAL", "0.00", () -> model.d)),
        slider("d", 0.5, 2.5, 100, () -> model.d, v -> model.d = v, model::_method_for_d_dragaction),
        separator("sep1"),
        row("A_LABELS", label("a_label"), display("AVAL", "0.00", () -> model.a_over_d)),
        slider("a_o_d", 0.05, 0.95, 100, () -> model.a_over_d, v -> model.a_over_d = v,
               model::_method_for_a_o_d_dragaction),
        separator("sep2"),
        row("N_LABELS", label("N_Label"), display("NVAL", "0", () -> model.N_slits)),
        slider("N", 2, model.N_max, 1, () -> model.N_slits, v -> model.N_slits = (int) v, model::_method_for_N_dragaction));
    Component plotControls = container("Plot_controls", new GridLayout(0, 1),
        checkBox("plot_l1", () -> model.plot1, v -> model.plot1 = v),
        checkBox("plot_l2", () -> model.plot2, v -> model.plot2 = v),
        checkBox("plot_c", () -> model.plotc, v -> model.plotc = v),
        checkBox("plot_c2", () -> model.color_pattern, v -> model.color_pattern = v));
    // Passing through setProperty removes any surrounding quotes and $ markup from the text.
    getElement("plot_c").setProperty("text", model._method_for_plot_c_text());

    JFrame frame = new JFrame();
    addElement("Frame", frame);
    // Added at BorderLayout.CENTER of the content pane, so the plot takes whatever space the
    // control row leaves.
    frame.add(drawingPanel);
    frame.add(container("controls", new GridLayout(1, 3), waveControls, apertureControls, plotControls),
              BorderLayout.SOUTH);
    // With DO_NOTHING_ON_CLOSE, closing goes only through _onExit, which disposes the listed
    // windows and frees memory. After that, paint returns early because xp1 is null.
    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        model._onExit();
      }
    });
    frame.pack();
    // Given a window name and a parent frame, the applet captures this window instead.
    if (_windowName == null || _parentFrame == null) showWindow(frame);
  }

  /**
   * The flag is set before the refreshers run, because slider.setValue fires the change listener.
   * Without it, a value such as 0.42217 would be written back rounded to 0.422, and another
   * simulation update would start.
   */
  public void update() {
    updating = true;
    for (Runnable refresher : refreshers) {
      refresher.run();
    }
    updating = false;
    drawingPanel.repaint();
  }

  /**
   * Maps XMIN to 0 and XMAX to the panel width. Example: at a width of 600, x = 0 gives 300.
   */
  private double px(double x) {
    return (x - XMIN) * drawingPanel.getWidth() / (XMAX - XMIN);
  }

  /**
   * Maps YMAX to the top and YMIN to the bottom. Example: at a height of 320, y = 0 falls at 220
   * and y = -0.3 at 250.
   */
  private double py(double y) {
    return (YMAX - y) * drawingPanel.getHeight() / (YMAX - YMIN);
  }

  private void draw(String name, Drawable drawable) {
    addElement(name, drawable);
    drawables.add(drawable);
  }

  /**
   * Draws the line from (x, y) by (dx, dy).
   */
  private void line(Graphics2D g, double x, double y, double dx, double dy) {
    g.draw(new Line2D.Double(px(x), py(y), px(x + dx), py(y + dy)));
  }

  /**
   * Draws the segments from (x[i], y[i]) by (dx[i], dy[i]).
   */
  private void segments(Graphics2D g, double[] x, double[] y, double[] dx, double[] dy, Object color) {
    g.setColor((Color) color);
    for (int i = 0; i < x.length; i++) {
      line(g, x[i], y[i], dx[i], dy[i]);
    }
  }

  /**
   * A text in the plot at (x, y); setViewLocale() gives it.
   */
  private void text(String name, double x, double y) {
    // The label is never added to a container. Only its text is used, drawn with its baseline at
    // (x, y).
    JLabel label = new JLabel();
    addElement(name, label);
    drawables.add(g -> {
      g.setColor(Color.BLACK);
      g.drawString(label.getText(), (float) px(x), (float) py(y));
    });
  }

  private JPanel container(String name, LayoutManager layout, Component... parts) {
    JPanel container = new JPanel(layout);
    for (Component part : parts) {
      container.add(part);
    }
    addElement(name, container);
    return container;
  }

  /**
   * A row: first at its own width, second taking the rest.
   */
  private JPanel row(String name, Component first, Component second) {
    // The second part goes in first and lands in the default CENTER position. The first part then
    // takes WEST, with a 4-pixel gap between them.
    JPanel row = container(name, new BorderLayout(4, 0), second);
    row.add(first, BorderLayout.WEST);
    return row;
  }

  private JLabel label(String name) {
    JLabel label = new JLabel();
    addElement(name, label);
    return label;
  }

  private JSeparator separator(String name) {
    JSeparator separator = new JSeparator();
    addElement(name, separator);
    return separator;
  }

  /**
   * A read-only number display; setViewLocale() may give it another format.
   */
  private JTextField display(String name, String format, DoubleSupplier value) {
    JTextField field = new JTextField(6);
    field.setEditable(false);
    field.setFocusable(false);
    // A default format is set here because setValue formats through it, so the display can be
    // shown before any locale setting.
    ControlElement element = addElement(name, field).setProperty("format", format);
    refreshers.add(() -> element.setValue(value.getAsDouble()));
    return field;
  }

  /**
   * A slider over min..max in steps of 1/scale. Moving it sets the variable, runs the drag action
   * and updates the simulation.
   */
  private JSlider slider(String name, double min, double max, double scale, DoubleSupplier value,
                         DoubleConsumer variable, Runnable dragAction) {
    // The bounds are rounded to integers. Example: 0.4..0.7 at scale 1000 gives 400..700.
    JSlider slider = new JSlider((int) Math.round(min * scale), (int) Math.round(max * scale));
    slider.addChangeListener(e -> {
      if (updating) return;
      // scale is a double, so the division is in floating point. Example: 600 / 1000.0 = 0.6.
      variable.accept(slider.getValue() / scale);
      // The drag action runs before simulation.update(), so the model's update sees what it has
      // set.
      dragAction.run();
      simulation.update();
    });
    // Rounds only the slider's position; the model variable keeps its full value.
    refreshers.add(() -> slider.setValue((int) Math.round(value.getAsDouble() * scale)));
    addElement(name, slider);
    return slider;
  }

  /**
   * A click sets the variable and updates the simulation.
   */
  private JCheckBox checkBox(String name, BooleanSupplier value, Consumer<Boolean> variable) {
    JCheckBox box = new JCheckBox();
    // Action events come from clicks and doClick but not from setSelected, so the refresher below
    // needs no updating guard.
    box.addActionListener(e -> {
      variable.accept(box.isSelected());
      simulation.update();
    });
    refreshers.add(() -> box.setSelected(value.getAsBoolean()));
    addElement(name, box);
    return box;
  }
}
