/*
 * Stand-in for the simulation library (no registry serves it): one named part of a view, a Swing
 * component or a drawable.
 */
package org.colos.ejs.library.control;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.text.DecimalFormat;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

public class ControlElement {

  private final Object object;
  private DecimalFormat format;

  public ControlElement(Object object) {
    this.object = object;
  }

  public Object getObject() {
    return object;
  }

  /**
   * Sets title, size ("w,h"), text, format (the DecimalFormat pattern of a number display) or
   * borderTitle. A value in double quotes stands for the text inside them; $\mu$, $\theta$,
   * $\lamda$ and $\Delta$ show as Greek letters.
   */
  public ControlElement setProperty(String name, String value) {
    if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
      value = value.substring(1, value.length() - 1);
    }
    value = value.replace("\\mu", "\u03bc").replace("\\theta", "\u03b8").replace("\\lamda", "\u03bb")
        .replace("\\Delta", "\u0394").replace("$", "");
    switch (name) {
      case "title":
        ((Frame) object).setTitle(value);
        break;
      case "size":
        String[] size = value.split(",");
        Dimension dimension = new Dimension(Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim()));
        if (object instanceof Window) {
          ((Window) object).setSize(dimension);
        }
        else {
          ((JComponent) object).setPreferredSize(dimension);
        }
        break;
      case "text":
        if (object instanceof AbstractButton) {
          ((AbstractButton) object).setText(value);
        }
        else {
          ((JLabel) object).setText(value);
        }
        break;
      case "format":
        format = new DecimalFormat(value);
        break;
      case "borderTitle":
        ((JComponent) object).setBorder(BorderFactory.createTitledBorder(value));
        break;
    }
    return this;
  }

  /**
   * Shows a number in a display, through its format.
   */
  public void setValue(double value) {
    ((JTextComponent) object).setText(format.format(value));
  }
}
