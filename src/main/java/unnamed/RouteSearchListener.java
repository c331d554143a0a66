/*
 * Receives route search results for the store map page, and every route callback first dismisses
 * the loading dialog. A bus line, driving or walking result is drawn as the map's route overlay;
 * driving and walking also update the distance text and the highlighted mode button. A transit
 * result is handed through the SMapApiApp singleton to DKTransitActivity, which is started for a
 * result so the user can pick a plan. The address, POI, share and suggestion callbacks are left
 * empty.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import project.PreferencialAround.activity.DKStoreLocatePage;
import project.PreferencialAround.activity.DKTransitActivity;

/**
 * 路线搜索监听器
 */
public class RouteSearchListener implements MKSearchListener {

    final DKStoreLocatePage page;

    public RouteSearchListener(DKStoreLocatePage page) {
        this.page = page;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo info, int error) {

    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult result, int error) {
        // The dialog is dismissed before the result is checked, so a failed search does not leave
        // the spinner up.
        page.dismissLoadingDialog(page.loadingDialog);

        Log.d("map-info", "onGetBusDetailResult-----> result = " + result);
        // A null result is reported through notifySearchError with the error code from the search
        // callback.
        if (result == null) {
            DKStoreLocatePage.notifySearchError(page, error);
        } else {
            RouteOverlay routeOverlay = new RouteOverlay(page, page.mapView);
            routeOverlay.setData(result.getBusRoute());
            // Clearing first removes any route previously drawn on this map view.
            page.mapView.getOverlays().clear();
            page.mapView.getOverlays().add(routeOverlay);
            page.mapView.refresh();

            // Unlike driving and walking, the bus line is not zoomed to its span; the map only
            // pans to the route start.
            page.mapView.getController().animateTo(result.getBusRoute().getStart());
        }
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
        page.dismissLoadingDialog(page.loadingDialog);
        Log.d("map-info", "onGetDrivingRouteResult-----> result = " + result);

        // Driving has no error branch: a null result only dismisses the dialog and shows no
        // message.
        if (result != null) {
            RouteOverlay routeOverlay = new RouteOverlay(page, page.mapView);
            // Only the first plan's first route is drawn.
            routeOverlay.setData(result.getPlan(0).getRoute(0));
            page.mapView.getOverlays().clear();
            page.mapView.getOverlays().add(routeOverlay);
            // zoomToSpan fits the route's latitude and longitude extent, in millionths of a
            // degree, into view.
            page.mapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
            page.mapView.refresh();

            // The map centres on the midpoint of the store and current locations, averaged in E6
            // units; e.g. latitudes 39900000 and 39800000 give 39850000. Both locations must
            // already be set, or this throws.
            GeoPoint centerGP = new GeoPoint((page.storeLocation.getLatitudeE6() + page.currentLocation.getLatitudeE6()) / 2, (page.storeLocation.getLongitudeE6() + page.currentLocation.getLongitudeE6()) / 2);
            page.mapController.setCenter(centerGP);
            page.mapView.getController().animateTo(centerGP);

            // The distance is taken from the first plan and formatted by
            // LocationUtils.formatDistance.
            page.distanceView.setText("距离:" + LocationUtils.formatDistance(result.getPlan(0).getDistance()));

            // The _right image marks the active mode, and the other two buttons are reset to their
            // plain images.
            page.drivingButton.setImageResource(R.drawable.storedetail_car_right);
            page.transitButton.setImageResource(R.drawable.storedetail_transit);
            page.walkingButton.setImageResource(R.drawable.storedetail_walk);

        }
    }

    @Override
    public void onGetPoiDetailSearchResult(int type, int error) {

    }

    @Override
    public void onGetPoiResult(MKPoiResult result, int type, int error) {

    }

    @Override
    public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {

    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult result, int error) {

    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
        page.dismissLoadingDialog(page.loadingDialog);

        Log.w("transitSearch-info", "onGetTransitRouteResult-----> result = " + result);
        if (result == null) {
            DKStoreLocatePage.notifySearchError(page, error);
        } else {

            page.drivingButton.setImageResource(R.drawable.storedetail_car);
            page.transitButton.setImageResource(R.drawable.storedetail_transit_right);
            page.walkingButton.setImageResource(R.drawable.storedetail_walk);

            TransitOverlay transitOverlay = new TransitOverlay(page, page.mapView);
            transitOverlay.setData(result.getPlan(0));

            // The whole result goes into the SMapApiApp singleton because the intent below carries
            // no extras, so the next activity must find it there.
            SMapApiApp.getInstance().transitRouteResult = result;

            Intent intent = new Intent(page, DKTransitActivity.class);
            // Request code 1 is used; SelectPlanClickListener answers with RESULT_OK and puts the
            // chosen plan in SMapApiApp.selectedTransitPlan.
            page.startActivityForResult(intent, 1);
            page.overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
        }
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
        page.dismissLoadingDialog(page.loadingDialog);

        Log.d("map-info", "onGetWalkingRouteResult-----> result = " + result);

        // Walking is handled like driving, except that a null result is reported, as in the bus
        // case.
        if (result == null) {
            DKStoreLocatePage.notifySearchError(page, error);
        } else {
            RouteOverlay routeOverlay = new RouteOverlay(page, page.mapView);
            routeOverlay.setData(result.getPlan(0).getRoute(0));
            result.getPlan(0).getDistance();
            page.mapView.getOverlays().clear();
            page.mapView.getOverlays().add(routeOverlay);
            page.mapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
            page.mapView.refresh();

            GeoPoint centerGP = new GeoPoint((page.storeLocation.getLatitudeE6() + page.currentLocation.getLatitudeE6()) / 2, (page.storeLocation.getLongitudeE6() + page.currentLocation.getLongitudeE6()) / 2);
            page.mapController.setCenter(centerGP);
            page.mapView.getController().animateTo(centerGP);

            page.distanceView.setText("距离:" + LocationUtils.formatDistance(result.getPlan(0).getDistance()));

            page.drivingButton.setImageResource(R.drawable.storedetail_car);
            page.transitButton.setImageResource(R.drawable.storedetail_transit);
            page.walkingButton.setImageResource(R.drawable.storedetail_walk_right);

        }
    }
}
