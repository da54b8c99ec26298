package com.calrovel.yqapp.stubserver;

/**
 * The me tab: profile, certificates, invoices, collections, likes, follows, feedback, reports.
 * Its routes come with its jobs.
 */
final class MeRoutes {
    private MeRoutes() {
    }

    static void register(Router r) {
    }
}
