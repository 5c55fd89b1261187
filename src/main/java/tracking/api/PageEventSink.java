/*
 * StatusListener observable that also accepts RouteInfo records through onRecord.
 */
package tracking.api;

import app.intent.RouteInfo;
import util.observer.Observable;
import util.observer.StatusListener;

public interface PageEventSink extends Observable <StatusListener> {

    void onRecord(RouteInfo info);

}
