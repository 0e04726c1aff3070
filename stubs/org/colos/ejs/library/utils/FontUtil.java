/*
 * Stand-in for the simulation library (no registry serves it): made with the simulation; this
 * program asks nothing else of it.
 */
package org.colos.ejs.library.utils;

import org.colos.ejs.library.Simulation;

public class FontUtil {

  public FontUtil(Simulation simulation) {
  }
}
