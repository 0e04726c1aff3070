/*
 * Stand-in for the simulation library (no registry serves it): finds resources along search
 * paths.
 */
package org.opensourcephysics.tools;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ResourceLoader {

  private static final List<String> searchPaths = new ArrayList<String>();

  /**
   * Keeps a path: a URL prefix, such as a code base, or a folder on the class path.
   */
  public static void addSearchPath(String path) {
    searchPaths.add(path);
  }

  /**
   * The URL of name in the first search path that holds it, or null.
   */
  public static URL getResource(String name) {
    for (String path : searchPaths) {
      try {
        URL url = path.contains(":") ? new URL(path + name)
            : ResourceLoader.class.getClassLoader().getResource(path + name);
        if (url != null) {
          url.openStream().close();
          return url;
        }
      }
      catch (IOException ex) {
        // Not in this path.
      }
    }
    return null;
  }
}
