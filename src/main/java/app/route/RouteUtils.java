/*
 * Holds only a private constructor, so nothing can instantiate it.
 */
package app.route;

public final class RouteUtils {
  private RouteUtils() {}
}
