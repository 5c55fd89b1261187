/*
 * Lets an activity supply name-value records attached on start and stop.
 */
package app.lifecycle;

import app.intent.RouteInfo;

public interface ActivityStateProvider {

  RouteInfo.NameValue[] getStartedRecords();

  RouteInfo.NameValue[] getStoppedRecords();
}
