/*
 * Stand-in for the simulation library (no registry serves it): the link to an external
 * application. None is connected here, so there is nothing to reset.
 */
package org.colos.ejs.library.external;

public class ExternalApp {

  public void resetIC() {
  }
}
