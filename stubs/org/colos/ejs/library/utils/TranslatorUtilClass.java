/*
 * Stand-in for the simulation library (no registry serves it): texts of the view. No translation
 * ships with this program, so each text is its default.
 */
package org.colos.ejs.library.utils;

import org.colos.ejs.library.Simulation;

public class TranslatorUtilClass {

  public TranslatorUtilClass(Simulation simulation) {
  }

  public String translateString(String key, String defaultValue) {
    return defaultValue;
  }
}
