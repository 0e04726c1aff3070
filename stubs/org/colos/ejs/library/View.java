/*
 * Stand-in for the simulation library (no registry serves it): what the model and the simulation
 * ask of a view.
 */
package org.colos.ejs.library;

import org.colos.ejs.library.control.ControlElement;

public interface View {

  ControlElement getElement(String name);

  /** Shows the model's current values. */
  void update();
}
