// Stand-in for the Baidu search SDK's RoutePlanSearch. Route ends given by name are looked up in
// the stand-in's place table (a name several places hold is ambiguous, an unknown one is not
// found); a walking route is one straight step from start to end. Other route kinds answer
// only their error state. Answers reach the listener on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        result.error = check(option.from, option.to);
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            RouteNode start = resolve(option.from);
            RouteNode end = resolve(option.to);
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<>();
            // One straight step joins the two ends; the SDK's walking route follows streets over
            // many steps and gives a distance and duration.
            steps.add(new WalkingRouteLine.WalkingStep(Arrays.asList(start.getLocation(), end.getLocation())));
            result.routeLines = new ArrayList<>();
            result.routeLines.add(new WalkingRouteLine(start, end, steps));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    /**
     * Driving, transit, mass transit and biking answers here carry only the error state, never
     * route lines, unlike the SDK, whose results list the routes found.
     */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        result.error = check(option.from, option.to);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        // The transit option's city is not read here, though the SDK's transit search needs it.
        result.error = check(option.from, option.to);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        final MassTransitRouteResult result = new MassTransitRouteResult();
        result.error = check(option.from, option.to);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetMassTransitRouteResult(result);
            }
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result = new BikingRouteResult();
        result.error = check(option.from, option.to);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetBikingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static SearchResult.ERRORNO check(PlanNode from, PlanNode to) {
        SearchResult.ERRORNO fromState = state(from);
        if (fromState != SearchResult.ERRORNO.NO_ERROR) {
            return fromState;
        }
        return state(to);
    }

    private static SearchResult.ERRORNO state(PlanNode node) {
        if (node == null) {
            return SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        if (node.location != null || PlaceTable.byCityAndName(node.city, node.name) != null) {
            return SearchResult.ERRORNO.NO_ERROR;
        }
        int candidates = 0;
        for (PlaceTable.Place place : PlaceTable.PLACES) {
            if (PlaceTable.sameCity(place.city, node.city) && PlaceTable.matchesKeyword(place, node.name)) {
                candidates++;
            }
        }
        return candidates > 1 ? SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
                : candidates == 1 ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
    }

    private static RouteNode resolve(PlanNode node) {
        if (node.location != null) {
            return new RouteNode(node.location);
        }
        PlaceTable.Place place = PlaceTable.byCityAndName(node.city, node.name);
        if (place == null) {
            for (PlaceTable.Place candidate : PlaceTable.PLACES) {
                if (PlaceTable.sameCity(candidate.city, node.city) && PlaceTable.matchesKeyword(candidate, node.name)) {
                    place = candidate;
                }
            }
        }
        return new RouteNode(place.location);
    }

    private void post(final Runnable deliver) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    deliver.run();
                }
            }
        });
    }
}
